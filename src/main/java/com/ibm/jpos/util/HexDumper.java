/*
 * Formats the characters of a StringBuffer as a hex dump as soon as it is constructed. Each row
 * shows a 4-digit hex offset, 16 byte values with " - " before the ninth, and a decode column in
 * which selected control bytes appear as '.'; the last row is padded with "--". Output goes to
 * System.out when no write buffer is given, and is appended to that buffer otherwise.
 */
package com.ibm.jpos.util;

public class HexDumper {

    public HexDumper(String aTitle, StringBuffer aPacket,int aDumpSize) {
        this.dumpStringBuffer(aTitle,aPacket,aDumpSize,null);
    }

    public HexDumper(String aTitle, StringBuffer aPacket,int aDumpSize,StringBuffer aWriteBuffer) {
        this.dumpStringBuffer(aTitle,aPacket,aDumpSize,aWriteBuffer);
    }

    /**
     * Only NUL, BEL, BS, TAB, LF and CR count as unprintable; every other byte value is copied
     * into the decode column as a character.
     */
    public boolean isPrintable(byte aByte)
    {
        if((aByte == 0x00)||(aByte==0x07)||(aByte==0x08)||(aByte==0x09)||(aByte==0x0A)||(aByte==0x0D))
        {
            return false;
        }
        return true;
    }

    /**
     * Pads with leading zeros but never truncates, and digits are lowercase from
     * Integer.toHexString: hexString(0x1A, 4) gives "001a", unlike the uppercase byte version.
     */
    public StringBuffer hexString(int aValue, int aLen)
    {
        String lS = new String();
        lS = Integer.toHexString(aValue);

        while(lS.length() < aLen)
        {
           lS = "0" + lS;
        }
        return (new StringBuffer(lS));
    }

    public StringBuffer hexString(byte aValue)
    {
        // Masking before the shift keeps a negative byte from sign-extending: 0xAB gives lHi 0xA
        // and lLo 0xB, which print as "AB".
        byte lHi = (byte) ((int) (aValue & 0xF0) >> 4);
        byte lLo = (byte) (aValue & 0x0F);

        StringBuffer lS = new StringBuffer();
        lS.append(hexNibble(lHi));
        lS.append(hexNibble(lLo));

        return(lS);
    }

    private char hexNibble(byte aValue)
    {
        if(aValue<10)
        {
            // 48 is the ASCII code of '0' and 65 that of 'A', so nibbles 0-9 map to digits and
            // 10-15 to 'A'-'F'.
            return (char) (48 + aValue);
        }
        else
        {
            return (char) (65 + (aValue-10));
        }
    }

    void dumpStringBuffer(String aTitle, StringBuffer aPacket,int aDumpSize,StringBuffer aWriteBuffer) {
        // Sixteen spaces, one slot per column of a row, reused and overwritten for every row.
        StringBuffer lDeCodeField = new StringBuffer("                ");
        int i=0;
        int lLoop,lLen=0;
        int lTLen = aPacket.length();
        int lSize;
        byte[] lByteArray = new byte[lTLen];
        StringBuffer lWriteBuffer = new StringBuffer();

        // A dump size of zero or less means the whole packet; a size larger than the packet is
        // clipped to its length.
        if(aDumpSize>0)
        {
            if(aDumpSize < lTLen) lSize = aDumpSize;
            else lSize = lTLen;
        }
        else lSize = lTLen;

        for(i=0;i<lSize;i++)
        {
            // Each char is cast to a byte, so only its low 8 bits are shown.
            lByteArray[i] = (byte)aPacket.toString().charAt(i);
        }

        // an empty packet or dump size still writes out the (empty) result
        if((lByteArray.length!=0) && (lSize!=0))
        {
        lWriteBuffer.append("\n\n"+aTitle+" ("+lSize+" bytes)\n\n");

        // Rounds up to a whole number of 16-byte rows: 20 bytes gives 32 cells, the last 12 of
        // them padded.
        if(lSize < 0xfff0) lLen = (lSize+0x000f)&0xfff0;

        for(lLoop=0,i=0; lLoop<lLen ;lLoop++)
        {
            if((lLoop%16)==0)
            {
             lWriteBuffer.append("   "+hexString(lLoop,4)+": ");
            }

            // True at cells 8, 24, 40 and so on, putting the separator between the two halves of
            // each row.
            if(((lLoop+8)%16)==0)
            {
              lWriteBuffer.append(" - ");
            }

            if(lLoop<lSize)
            {
               byte lData = lByteArray[i++];

               lWriteBuffer.append(hexString(lData).toString());

               if(isPrintable(lData))
               {
                   lDeCodeField.setCharAt(lLoop%16,(char)lData);
               }
               else
               {
                   lDeCodeField.setCharAt(lLoop%16,'.');
               }
            }
            else
            {
            lWriteBuffer.append("--");
            lDeCodeField.setCharAt(lLoop%16,' ');
            }

            // The 16th cell of a row closes it with the decode column; because lLen is a multiple
            // of 16, every row is closed.
            if((lLoop%16)==15)
                {
                lWriteBuffer.append(" | "+lDeCodeField+"\n");
        }
        }
      lWriteBuffer.append("\n");
        }

      // With no buffer supplied, the result is printed to standard output, including the empty
      // result for an empty packet.
      if(aWriteBuffer==null)
      {
          System.out.println(lWriteBuffer);
      }
      else
      {
          aWriteBuffer.append(lWriteBuffer);
      }
    }

}
