/*
 * Declares three parsing modes, in ordinal order STRICT, SMART, then LENIENT.
 */
package parsing;

public enum ParsingMode {

  STRICT,
  SMART,
  LENIENT
}
