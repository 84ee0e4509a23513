/*
 * Declares the token kind numbers and printable token images used by a byte-level data parser.
 * Each kind number indexes tokenImage, so kind 63, T1_FIELD_SEPARATOR, shows as "^" and kind 64,
 * T2_FIELD_SEPARATOR, shows as "=".
 */
package com.ibm.jpos.services.poss;

public interface POSSMSRDataParserConstants {

  int EOF = 0;
  int T1_FIELD_SEPARATOR = 63;
  int T2_FIELD_SEPARATOR = 64;
  int SLASH = 65;
  int COMMA = 66;
  int SPACE = 67;
  int DOT = 68;
  int ANY_BYTE_NOT_EXPLICITLY_DEFINED_AS_A_TOKEN = 69;

  /**
   * DEFAULT is a separate constant from EOF, though both hold 0.
   */
  int DEFAULT = 0;


  /**
   * Indexes 1 to 62 hold single letters and digits in the order A, B, 0 to 9, C to Z, then a to z;
   * index 69 is the catch-all for any other byte.
   */
  String[] tokenImage = {
    "<EOF>",
    "\"A\"",
    "\"B\"",
    "\"0\"",
    "\"1\"",
    "\"2\"",
    "\"3\"",
    "\"4\"",
    "\"5\"",
    "\"6\"",
    "\"7\"",
    "\"8\"",
    "\"9\"",
    "\"C\"",
    "\"D\"",
    "\"E\"",
    "\"F\"",
    "\"G\"",
    "\"H\"",
    "\"I\"",
    "\"J\"",
    "\"K\"",
    "\"L\"",
    "\"M\"",
    "\"N\"",
    "\"O\"",
    "\"P\"",
    "\"Q\"",
    "\"R\"",
    "\"S\"",
    "\"T\"",
    "\"U\"",
    "\"V\"",
    "\"W\"",
    "\"X\"",
    "\"Y\"",
    "\"Z\"",
    "\"a\"",
    "\"b\"",
    "\"c\"",
    "\"d\"",
    "\"e\"",
    "\"f\"",
    "\"g\"",
    "\"h\"",
    "\"i\"",
    "\"j\"",
    "\"k\"",
    "\"l\"",
    "\"m\"",
    "\"n\"",
    "\"o\"",
    "\"p\"",
    "\"q\"",
    "\"r\"",
    "\"s\"",
    "\"t\"",
    "\"u\"",
    "\"v\"",
    "\"w\"",
    "\"x\"",
    "\"y\"",
    "\"z\"",
    "\"^\"",
    "\"=\"",
    "\"/\"",
    "\",\"",
    "\" \"",
    "\".\"",
    "<ANY_BYTE_NOT_EXPLICITLY_DEFINED_AS_A_TOKEN>",
  };

}
