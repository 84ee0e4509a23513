/*
 * Holds one name and value pair. The value is a boxed Integer, a String, a StringBuffer, a byte
 * array or null, and each constructor and setter stores the reference it is given without copying,
 * so later changes to a passed StringBuffer or array show through getValue. Pos passes arrays of
 * these objects to the native calls. Pos.open reads and rewrites the value of any arg named
 * deviceNumber and casts that value to Integer.
 */
package com.ibm.poss;

/**
 * Container class for PosArg attributes used
 * throughout the POSS specification
 */
public class PosArg
{
    // ----------------------------------------
    //                         Fields
    // ----------------------------------------
    private String name;
    /**
     * Only the typed setters assign it, so it is always null or an Integer, String, StringBuffer
     * or byte[].
     */
    private Object value;


    // ----------------------------------------
    //                      Constructors
    // ----------------------------------------
    public PosArg()
    {
        // With both fields null, toString returns "null: (Object) null".
        name = null;
        value = null;

    } // end - PosArg()


    public PosArg(String name, int value)
    {
        this.name = name;
        setValue(value);

    } // end - PosArg()


    public PosArg(String name, Integer value)
    {
        this.name = name;
        setValue(value);

    } // end - PosArg()


    public PosArg(String name, String value)
    {
        this.name = name;
        setValue(value);

    } // end - PosArg()


    public PosArg(String name, StringBuffer value)
    {
        this.name = name;
        setValue(value);

    } // end - PosArg()


    public PosArg(String name, byte [] value)
    {
        this.name = name;
        setValue(value);

    } // end - PosArg()


    // ----------------------------------------
    //                          Methods
    // ----------------------------------------
    public void setName(String name)
    {
        this.name = name;

    } // end - setName()


    public void setValue(int value)
    {
        // Boxes with new Integer, so each call creates a new object; compare stored values with
        // equals or intValue, not ==.
        setValue(new Integer(value));

    } // end - setValue()


    public void setValue(Integer value)
    {
        this.value = value;

    } // end - setValue()


    public void setValue(String value)
    {
        this.value = value;

    } // end - setValue()


    public void setValue(StringBuffer value)
    {
        this.value = value;

    } // end - setValue()


    public void setValue(byte [] value)
    {
        this.value = value;

    } // end - setValue()


    public void setArg(String name, int value)
    {
        this.name = name;
        this.value = new Integer(value);

    } // end - setArg()


    public void setArg(String name, Integer value)
    {
        this.name = name;
        this.value = value;

    } // end - setArg()


    public void setArg(String name, String value)
    {
        this.name = name;
        this.value = value;

    } // end - setArg()


    public void setArg(String name, StringBuffer value)
    {
        this.name = name;
        this.value = value;

    } // end - setArg()


    public void setArg(String name, byte [] value)
    {
        this.name = name;
        this.value = value;

    } // end - setArg()


    /**
     * get name
     */
    public String getName()
    {
        return this.name;

    } // end - getName()


    /**
     * get value
     */
    public Object getValue()
    {
        return this.value;

    } // end - getValue()


    /**
     * @return String
     */
    public String toString()
    {
        // Writes the name, then a type tag and the value; a null name prints as the word null,
        // because StringBuffer.append of a null String appends that word.
        StringBuffer sb = new StringBuffer(128);

        sb.append(name);

        if (value == null)
        {
            sb.append(": (Object) null");
        }
        else if (value instanceof Integer)
        {
            sb.append(": (Integer) 0x");
            // Integer.toHexString is unsigned, so 255 prints as 0xff and -1 as 0xffffffff.
            sb.append(Integer.toHexString(((Integer)value).intValue()));
        }
        else if (value instanceof StringBuffer)
        {
            sb.append(": (StringBuffer) \"");
            sb.append(value.toString());
            sb.append('"');
        }
        else if (value instanceof String)
        {
            sb.append(": (String) \"");
            sb.append(value);
            sb.append('"');
        }
        else if (value.getClass().getName().equals("[B"))
        {
            // "[B" is the JVM class name of byte[]. Each byte is masked to 0-255 and padded to two
            // digits, so {0x0A, (byte)0xFF} prints "0x0a ff " with a trailing space.
            sb.append(": (byte[]) 0x");
            byte [] b = (byte [])value;
            for (int i = 0; i < b.length; i++)
            {
                int v = 0xFF & b[i];
                if (v < 16)
                {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(v));
                sb.append(" ");
            }
        }
        return sb.toString();

    } // end - toString()

} // end - Class PosArg
