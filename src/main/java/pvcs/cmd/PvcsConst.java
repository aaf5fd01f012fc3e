/*
 * Integer codes grouped as prompt answers and as separator kinds.
 */
package pvcs.cmd;

public interface PvcsConst
{
  // statics
  int ANSWER_NO = 0;
  int ANSWER_YES = 1;
  int PROMPT_USER = 2;

  // separator strings
  int COMMA = 3;
  int COLON = 4;
  int SEMICOLON = 5;
  int ASTERISK = 6;
}
