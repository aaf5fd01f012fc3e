/*
 * Converts a ResultCmdResponse to and from a ResultCmdResponse element. read builds the response
 * from the item name, result, type and progress values, then adds parent fields, the argument and
 * the display options on top. write emits parent fields first, then all seven of its own fields,
 * with the writer's whitespace-warning setting switched off for the duration.
 */
package pvcs.http;

import java.io.IOException;

import pvcs.io.CommClassHandler;
import pvcs.io.CommInputStreamReader;
import pvcs.io.CommOutputStreamWriter;

public class ResultCmdResponseCommHandler 
    extends CmdResponseCommHandler 
    implements CommClassHandler {

  public static final String TAG = "ResultCmdResponse";
  public static final String ITEMNAME_FLD = "itemName";
  public static final String RESULT_FLD = "result";
  public static final String ARG_FLD = "arg";
  public static final String RESULTTYPE_FLD = "resultType";
  public static final String CURRENT_FLD = "current";
  public static final String SIZE_FLD = "size";
  public static final String DISPLAYOPTIONS_FLD = "displayOptions";

  public ResultCmdResponseCommHandler() {
  }

  public String getTag() {
    return TAG;
  }

  public Object read(CommInputStreamReader input)
      throws IOException {

    input.startElement(TAG);

    // The constructor resets display options to DISPLAY_ALL, so the explicit setDisplayOptions
    // call below is what restores the value that was sent.
    String itemName = input.readStringField(ITEMNAME_FLD);
    String result = input.readStringField(RESULT_FLD);
    int resultType = input.readIntField(RESULTTYPE_FLD);
    int current = input.readIntField(CURRENT_FLD);
    int size = input.readIntField(SIZE_FLD);
    ResultCmdResponse response = new ResultCmdResponse(itemName, result, resultType, current, size);

    // The constructor takes no handle, so the inherited state is filled in after construction.
    super.readParentFields(response, input);

    String arg = input.readStringField(ARG_FLD);
    response.setArg(arg);

    response.setDisplayOptions(input.readIntField(DISPLAYOPTIONS_FLD));
    input.endElement(TAG);

    return response;
  }

  public void write(Object o, CommOutputStreamWriter output)
      throws IOException {

    // The returned setting is kept and passed back at the end, which restores the writer's earlier
    // state once the element is done. If an exception is thrown in between, that restore is
    // skipped.
    boolean suppressWhiteSpaceWarning = output.suppressWhiteSpaceWarning(false);
    output.startElement(TAG);
    ResultCmdResponse response = (ResultCmdResponse) o;

    super.writeParentFields(response, output);

    output.writeField(ITEMNAME_FLD, response.getItemName());
    output.writeField(RESULT_FLD, response.getResult());
    // The argument is written third, between result and resultType, while read takes it only after
    // the parent fields.
    output.writeField(ARG_FLD, response.getArg());
    output.writeField(RESULTTYPE_FLD, response.getResultType());
    output.writeField(CURRENT_FLD, response.getCurrent());
    output.writeField(SIZE_FLD, response.getSize());

    output.writeField(DISPLAYOPTIONS_FLD, response.getDisplayOptions());

    output.endElement(TAG);
    output.suppressWhiteSpaceWarning(suppressWhiteSpaceWarning);

  }
}
