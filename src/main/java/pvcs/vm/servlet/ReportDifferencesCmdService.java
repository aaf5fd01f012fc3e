package pvcs.vm.servlet;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;
import java.util.Properties;

import javax.servlet.ServletException;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.cmd.PvcsUserIo;
import pvcs.cmd.TempFileSweeper;
import pvcs.exception.PvcsActionCancelledByUserException;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsUserCancelledRuntimeException;
import pvcs.html.HtmlString;
import pvcs.http.AppletParameterCmdRequest;
import pvcs.http.CmdStatusResponse;
import pvcs.http.CompleteCmdResponse;
import pvcs.http.ReportDifferencesWorkfileRequest;
import pvcs.http.ResultCmdResponse;
import pvcs.http.SendFileRequest;
import pvcs.i18n.I18n;
import pvcs.system.PvcsSystem;
import pvcs.util.Debug;
import pvcs.util.UniqueFiles;
import pvcs.vm.VmCmdSet;
import pvcs.vm.VmReportDifferencesCmdOptions;
import pvcs.vm.param.ReportDifferencesCmdOptions;
import pvcs.vm.param.ReportDifferencesOptions;
import pvcs.workitem.CopyWorkItem;
import pvcs.workitem.PvcsWorkItem;
import pvcs.workitem.TemporaryFile;
import pvcs.workitem.WorkPath;

/**
 * This is the handler for a report differences command. It gathers the command
 * arguments from the client and executes the command on the server.
 *
 */

public class ReportDifferencesCmdService extends VmComplexCmdService
{
    protected VmReportDifferencesCmdOptions m_internalOptions;
    protected PvcsSelectionSet m_selectionSet = new PvcsSelectionSet();
    protected int m_total;
    protected int m_current;
    // Path of the temporary file holding the workfile bytes sent by the client
    protected String m_tempPath = null;

	/**
	 * ReportDifferencesCmdService  constructor
	 */
	public ReportDifferencesCmdService()
	{
		super();
	}//end ReportDifferencesCmdService constructor
  
  /**
   * The main method that is invoked on the server to execute this command.
   * 
   * @return true if the request was handled, false otherwise
   */
	public boolean runCommand() throws ServletException, IOException
	{
		

		if (m_servlet.getDebug())			
			System.out.println("ReportDifferencesCmdService.runCommand()");
		
		ReportDifferencesOptions options;
		ReportDifferencesCmdOptions cmdOptions;
		int differenceType;
		
		
		if ( this.m_cmdRequest instanceof AppletParameterCmdRequest) {
			
			AppletParameterCmdRequest m_cmdRequest =  (AppletParameterCmdRequest)super.m_cmdRequest;
		    options = new ReportDifferencesOptions(m_cmdRequest.getAppletParameters()); 
			cmdOptions = (ReportDifferencesCmdOptions)getOptions(options, true);
			
			m_internalOptions = new VmReportDifferencesCmdOptions
				(null,cmdOptions.getReferenceRevision(),cmdOptions.getTargetRevision(),
						cmdOptions.getReportOutput(),cmdOptions.getAppend(),
						cmdOptions.getIgnoreWhitespace(),cmdOptions.getRecordLength(),
						cmdOptions.getColumnMask(),cmdOptions.getTabStops(),
						cmdOptions.getContextLines(),cmdOptions.getShowLineNumbers(),
						cmdOptions.getShowAllDifferences(),cmdOptions.getShowMoves());
									
			m_internalOptions.setClientReferenceWorkfile(cmdOptions.getClientReferenceWorkfile());
			m_internalOptions.setClientReferenceDate(cmdOptions.getClientReferenceDate());
			m_internalOptions.setClientTargetWorkfile(cmdOptions.getClientTargetWorkfile());
			m_internalOptions.setClientTargetDate(cmdOptions.getClientTargetDate());
						
			// If Debug is on print some stuff out
			if (m_servlet.getDebug()) 
			    System.out.println("ReportDifferencesCmdService the AppletCmdHandle is: " + m_cmdRequest.getHandle().toString());
			
			// Send a command status right away to get it started
			m_respHandler.sendResponse( new CmdStatusResponse(m_cmdRequest.getHandle()));
			
		
			// 0 stores the selection and waits for the workfiles; 1 and 2 compare at once; 3
			// starts with an empty selection; other values leave the earlier selection in place.
			differenceType = options.getIntPropertySafe("DIFFERENCE_TYPE", 0);
			
			try
			{
				switch (differenceType) {
		
					//remember the selection, the workfiles follow in later requests
					case 0:
						m_selectionSet = getEntitySelectionSet(m_servlet, 
							m_cmdRequest.getSelectionSet());
					break;
					
					//compare right away
					case 1:
					case 2:
						
						m_selectionSet = getEntitySelectionSet(m_servlet, 
							m_cmdRequest.getSelectionSet());
						performDifferenceReport();
		
					break;
		
					case 3:
						m_selectionSet = new PvcsSelectionSet();
					break;
		
				} //end switch
			} catch (Throwable t) {
				sendErrorResult(t); 
				if (!(t instanceof PvcsException)) 
					t.printStackTrace(); 
			}

			
			return(true);

		}// END OF INSTANCE OF CHECK
		else if(this.m_cmdRequest instanceof ReportDifferencesWorkfileRequest) {
			
			
			ReportDifferencesWorkfileRequest m_cmdRequest =  (ReportDifferencesWorkfileRequest)super.m_cmdRequest;
			
			//remembers entire command being performed
			m_total = m_cmdRequest.getTotalCount();
			m_current = m_cmdRequest.getCurrentCount();
			
			PvcsWorkItem clientWorkFile = null;
			Date lastModified = null;
			
			// Return value is discarded.
			m_cmdRequest.getComputedWorkPath();
			
			CopyWorkItem temp = m_cmdRequest.getClientCopy();
			
			// With no client copy, the workfile is the temp file assembled from the earlier
			// SendFileRequest chunks, so those chunks must arrive before this request.
			if( temp == null) {
				
				lastModified = m_cmdRequest.getTemporaryFile().getModificationTime();
				Date used = null;
				
				if( lastModified != null)
					 used = lastModified;
				
				clientWorkFile = new TemporaryFile( m_tempPath,
				m_cmdRequest.getTemporaryFile().getAttributes(),
				used,
				m_cmdRequest.getTemporaryFile().getOriginatingLocation()
				);
				m_tempPath = null;
				
				
				
			} else {
				
				clientWorkFile = temp.getDestination();
				
				lastModified = clientWorkFile.getModificationTime();
			}
			
			
			

			// send a command status right away to get it started
			m_respHandler.sendResponse( new CmdStatusResponse(m_cmdRequest.getHandle()));
			//perform operation
			//actually add archive till reference or target present
			//have value of 1 or 2
			m_selectionSet.appendSelection(clientWorkFile);
			
			// The first of two workfiles only records the reference date and completes this
			// request; the compare runs when the second arrives. Any other count pair, such as 1
			// of 1, compares immediately.
			if ( (m_current == 1) && (m_total == 2)) {
				
				//don't perform compare till second revision present
				m_internalOptions.setClientReferenceDate(lastModified);
				
				m_respHandler.sendResponse(new CompleteCmdResponse());
						
			}
			else {
				
				//got second revision, send request and perform compare
				m_internalOptions.setClientTargetDate(lastModified);
			
				 // Relies on m_internalOptions set by an earlier AppletParameterCmdRequest on this
				 // same service.
				 performDifferenceReport();
			}
			
			return(true);
			
			
		}//instanceof ReportDifferencesWorkfileRequest
		else if(this.m_cmdRequest instanceof SendFileRequest) { //instanceof SendFileRequest

			try{
				SendFileRequest m_cmdRequest =  (SendFileRequest)this.m_cmdRequest;
				//if m_tempPath set then
				if ( m_tempPath == null) {
					m_tempPath = UniqueFiles.tempName();	                   
					Debug.println("ReportDifferencesCmdService m_tempPath=" + m_tempPath);
				}                
				
				// Opened in append mode so successive chunks build one file at m_tempPath.
				FileOutputStream stream = new FileOutputStream(m_tempPath,true); // true - append to the file, don't overwrrite
				stream.write(m_cmdRequest.getFilebytes());
				stream.flush();
				stream.close();
				
				m_respHandler.sendResponse( new CmdStatusResponse(m_cmdRequest.getHandle()));
				stream = null;
				
			} catch(Throwable t) {
				// Rethrows unchanged; the catch adds nothing beyond what propagation would do.
				throw t;
			}   
			
			return true;
		}
		else {
			
			return false;
		}// end else chk for instanceof
		
	}//end runCommand method
	
	
	/**
	 * Send a difference report to the user.
	 *
	 * @exception IOException an I/O exception
	 */
	protected void performDifferenceReport()
	throws IOException
	{
	  
	
		try
		{ 
		
		  this.checkForCancel();
		  // Each report gets a fresh temporary output path, replacing any output option the client
		  // supplied.
		  m_internalOptions.setReportOutput(new WorkPath(
			  UniqueFiles.tempName("", I18n.getStr(this, "TEMP_FILE_EXTENSION", ".tmp"))));
      
		  if (m_servlet.getDebug())
			System.out.println(m_internalOptions.toString());
      
		  VmCmdSet.getCmdSet().reportDifferences(m_internalOptions, m_selectionSet);
		  File outputFile = m_internalOptions.getReportOutput().getFile(3);
		  
		  m_internalOptions.getReportOutput().closeFile();
      
		  String diffFileName = outputFile.getAbsolutePath();
      
		  int changeTocode = 7;//code to use if there is difference
			 
		 String referenceFile;
		 //get files used for difference and send to jsp		  	
      
	  	  TempFileSweeper sweeper = new TempFileSweeper();
		  // Output of 5 bytes or less is treated as no difference: the fixed "nodiff.htm" page is
		  // shown with code 8 instead of 7.
		  if( outputFile.length() > 5) {
      
	  		  Properties props = new Properties();
	  		  //create html viewing file
					diffFileName =
						diffFileName.substring(0,diffFileName.length()-3)+"htm";
	  		  String title = I18n.getStr(this, "REPORT_DIFFERENCES_TITLE", "Report Differences");
	  		  //performance, create html file on server           

    				  		  
					try {
                		
	  		          //report files can be very large
	  		          //turn raw text in html
	  		          File encodedOutput = encodeFile(outputFile);                
						props.put("REPORT_FILE_PROPERTY", encodedOutput.getPath());
						props.put("REPORT_TITLE_PROPERTY", title);
		
	  		          PvcsUserIo userIo = (PvcsUserIo ) PvcsSystem.getSystem().getInterface(PvcsUserIo.class);
	  		          //put report with diff files in jumbo directory          
	  		          File localFile = new File(diffFileName);
	  		          // The HTML report is written under the "html" subdirectory of the
	  		          // pvcs.tempFiles property, defaulting to the current directory.
	  		          String tempDir = System.getProperty( "pvcs.tempFiles", ".");
	  		          File jumboDir = new File( tempDir + File.separatorChar +"html");
	  		          if( !jumboDir.exists() ) 
	  		            jumboDir.mkdir();
		
	  		          diffFileName = tempDir + File.separatorChar + "html" + File.separatorChar+ localFile.getName();
      
	  		          userIo.makeReport( diffFileName,"pvcs/vm/history.template", props);
	  		          //localFile has real name, outputFile has encoded raw text
	  		          sweeper.addFile(encodedOutput.getPath());
				} catch (IOException e) {
					//file encoding fails
					e.printStackTrace();
					outputFile.delete();
					throw e;
				}//end catch

				referenceFile = diffFileName;
            
		  } //empty file
		  else {
              //let user know there is no difference
			  referenceFile = "nodiff.htm";
			  changeTocode = 8;
		  }//end if
      
			// The raw report text is always deleted at this point; the viewable file is kept by
			// the session sweeper until logout.
			sweeper.addFile(outputFile.getPath());
            
			//remove raw text
			PvcsUserIo userIo = (PvcsUserIo ) PvcsSystem.getSystem().getInterface(PvcsUserIo.class);      
			userIo.delTempFiles( sweeper);
      
			ResultCmdResponse r = new ResultCmdResponse(I18n.getStr(this, "REPORT_COMPLETED_MESSAGE", 
			"Report Completed"), I18n.getStr(this, "SUCCEEDED_MESSAGE", "Success"), 
			0); 
 
			m_respHandler.sendResponse(r);           
      
			//pass temp file name to viewer for file sweeper
			File referenceFileObj = new File(referenceFile);
    		        
			//file should not be removed till logout
	  		m_servlet.getPvcsHttpSession(m_request).addFileToSweeper( referenceFileObj.getPath());        
      
			    //send info to show result page       
				ResultCmdResponse res = new ResultCmdResponse( referenceFileObj.getName(),
					"?jsp=reportviewer", changeTocode );

				res.setArg(I18n.getStr(this, "DIFFERENCE_REPORT_TITLE", "Difference_Report"));
				m_respHandler.sendResponse(res);
				m_tempPath = null;
			
		}//end try
		catch (PvcsActionCancelledByUserException e) {
		
			cancelCommand(e);
			return;
		}//end catch  
		catch (PvcsUserCancelledRuntimeException e) {
		
			//Translate user cancelled exception here
			if (m_servlet.getDebug()) 
				System.out.println("PvcsActionCancelledByUserException - cancelling this command");
		
			cancelCommand(new PvcsActionCancelledByUserException());
			return;
		}//end catch
		catch (Throwable t) {                  
			//Else send the error result 
			sendErrorResult(t);
			if (!(t instanceof PvcsException)) t.printStackTrace(); 
		}//end catch
		finally
		{
			m_respHandler.sendResponse(new CompleteCmdResponse());
			// Clears the selection in every outcome, so a later comparison starts from an empty
			// set.
			m_selectionSet.removeAllElements();
			checkIfCommandComplete();                                        
		}//end finally
	
	}//end performDifferenceReport method
      

	/*
	 * Prepare the file for putting it into jumbo directory, and encode so make
	 * raw text in to html
	 *
	 */
	public static File encodeFile( File aFile) throws IOException {
	
      	    String filePath = aFile.getPath();
	    // The encoded copy sits next to the source with "tmp" appended, for example "a.tmp" gives
	    // "a.tmptmp".
	    File encodedFile = new File( filePath+"tmp");
	    
	    BufferedReader reader = new BufferedReader( new FileReader( aFile));
	    BufferedWriter writer = new BufferedWriter( new FileWriter(encodedFile));
	    
	    String line = null;
	    String encodedString = null;
	    
	    while( true) {
	    
 		line = reader.readLine();
 		    		
		if( line == null) 
		   break;
			
	    	   // Each line is HTML-encoded separately, and line endings are rewritten with the
	    	   // platform separator.
	    	   encodedString = HtmlString.encodeText(line);
		   writer.write(encodedString,0, encodedString.length());
		   writer.newLine(); 		   	    		
	    }//end while
	    
	    reader.close();
	    writer.close();	    
	    
	    return encodedFile;		
	
	}//encodeFile method
	

	
}//end ReportDifferencesCmdService class
