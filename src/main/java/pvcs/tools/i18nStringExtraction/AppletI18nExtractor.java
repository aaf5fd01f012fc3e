package pvcs.tools.i18nStringExtraction;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

import pvcs.i18n.I18n;
import pvcs.util.FixedStreamTokenizer;
import pvcs.util.GetCmdLineOptions;

public class AppletI18nExtractor {

    // member variables
    private String []   m_args              = null;

    // command-line switch mnemonics
    interface Switches {
        String  HELP                        = "h";
        String  RECURSE                     = "r";
    }

    // command-line switches
    private String      m_swHelp            = null;
    private String      m_swRecurse         = null;


    public void process() {
        // With no input files or with -h, usage is printed and the program exits with status 1.
        if (m_args.length == 0 || m_swHelp != null) {
            usage();
            System.exit(1);
        }

        for (int fileNum=0; fileNum<m_args.length; fileNum++) {
            Vector  vTokens = new Vector();
            // Each file's output starts with a lone "#" line so the listing stays a valid
            // properties comment.
            vTokens.addElement("#");            // indicate comment
            // Lines are printed only when the file had at least one I18n.getStr call, so files
            // with only class headers print nothing.
            if ( getI18nCallLines(m_args[fileNum], vTokens) ) {
                for (int i=0; i<vTokens.size(); i++) {
                    System.out.println( (String) vTokens.elementAt(i) );
                }
            }
        } // end for
    }

    public void getArgs(String [] argsArray) {

        GetCmdLineOptions gclo = new GetCmdLineOptions(argsArray);

        m_swRecurse = gclo.getOpt(Switches.RECURSE);
        m_swHelp    = gclo.getOpt(Switches.HELP);

        // get list of files to process
        String [] fileList = null;
        // With -r, argument 0 is the directory to search and the remaining arguments are kept as
        // extra files. The array holds countArgs minus 1 extra names plus the found files.
        if (m_swRecurse != null) {
            FileList    fileIter = null;

            // do the files next to get proper size to allocate
            fileIter = new FileList(gclo.getArg(0), FileList.RECURSIVE);
            // Only *.java files are collected, whatever the usage text says.
            fileIter.setFile("*.java");
            fileList = fileIter.list();

            // allocate the argument array
            m_args = new String [gclo.countArgs() + fileList.length -1 ];

            // add first (skip dir for now)
            for (int i=0; i<gclo.countArgs()-1; i++) {
                // Index i holds argument i+1, because argument 0 is the directory.
                m_args[i] = gclo.getArg(i + 1);
            }

            // add result of FileList
            for (int i=0; i<fileList.length; i++) {
                // Found files follow the extra arguments, starting at index countArgs minus 1.
                m_args[gclo.countArgs() + i - 1] = fileList[i];
            }
        }

        else {
            m_args = new String [gclo.countArgs()];
            for (int i=0; i<gclo.countArgs(); i++) {
                m_args[i] = gclo.getArg(i);
            }
        }
    }
    private void usage() {
        String      strusage    = "";

        strusage += "Usage:\n";
        strusage += "  java pvcs.tools.i18nStringExtraction.AppletI18nExtractor [options] input_file\n";

        strusage += "  Options:\n";
        strusage += "  -h          Show this help\n";
        strusage += "  -r          Recurse subdirectories and read *.htm* files.\n";
        strusage += "              First arg is directory to search\n";

        System.err.print(strusage);
    }

    /**
    *   @param fileName         the full path name of the file to parse
    *   @param vtokens          a vector that receives the lines formatted for the properties file
    **/
    private boolean getI18nCallLines(String fileName, Vector vtokens) {

        String      PACKAGE_STRING      = "package";
        String      CLASS_STRING        = "class";
        String      INTERFACE_STRING    = "interface";
        String      ABSTRACT_STRING     = "abstract";
        String      PUBLIC_STRING       = "public";
        String      END_BRACE_STRING    = "}";
        String      START_BRACE_STRING  = "{";
        boolean     bFound              = false;

        String      I18NGETSTR          = "I18n.getStr";

        String      lastToken           = "";
        String      prevToken           = "";
        String      pkgNm               = "";
        String      cNm                 = "";
        String      qualifiedCName      = "";
        String      mem                 = null;
        String      defVal              = null;
        int         lineNo              = 0;
        BufferedReader  in              = null;

        int         depth               = 0;        // depth level for inner classes
        Vector      innerDepths         = new Vector();     // depths of open inner classes
        Vector      outerNames          = new Vector();     // enclosing names of open inner classes

        int     token           = -4;

        try {
            in = new BufferedReader(new FileReader(fileName));

            FixedStreamTokenizer t = new FixedStreamTokenizer(in);
            t.slashStarComments(true);
            t.slashSlashComments(true);

            // Braces are made word characters so they come back as TT_WORD with sval set. The
            // depth count below relies on this.
            t.wordChars('{','{');       // seems like we have to specify
            t.wordChars('}','}');       // the braces to get their tokens
            // Underscore is made a word character so identifiers containing it come back as one
            // token.
            t.wordChars('_', '_');

            while ((token=t.nextToken()) != t.TT_EOF) {

                if (token==t.TT_WORD) {
                    // Depth is 0 at top level. It is only used to decide whether an unmodified
                    // class name is nested.
                    if ( t.sval.equals(START_BRACE_STRING) ) {
                        ++depth;
                    }
                    else if ( t.sval.equals(END_BRACE_STRING) ) {
                        --depth;
                        if ( !innerDepths.isEmpty()
                            && ((Integer) innerDepths.lastElement()).intValue() == depth ) {
                            innerDepths.removeElementAt(innerDepths.size() - 1);
                            cNm = (String) outerNames.lastElement();
                            outerNames.removeElementAt(outerNames.size() - 1);
                        }
                    }
                    else if (t.sval.equals(PACKAGE_STRING)) {
                        token = t.nextToken();
                        pkgNm = t.sval;
                    }
                    else if (t.sval.equals(CLASS_STRING)
                        || t.sval.equals(INTERFACE_STRING)
                        ) {
                        // A nested class keeps the enclosing name, which is restored when it closes.
                        if ( depth > 0 ) {
                            innerDepths.addElement(new Integer(depth));
                            outerNames.addElement(cNm);
                        }

                        // store the class name, but only
                        // if it's preceded by
                        // public or abstract modifier
                        // i.e. it isn't inside a method

                        if (prevToken!=null
                            && ( prevToken.equals(PUBLIC_STRING)
                                  || prevToken.equals(ABSTRACT_STRING) ) )
                        {
                            // A public or abstract class replaces the name outright, even when
                            // nested.
                            token = t.nextToken();
                             cNm = t.sval;
                            // output as a comment to indicate file we are looking at
                            vtokens.addElement("# Class: " + cNm);
                        }
                        // inner classes and classes without those modifiers
                        else {
                            token = t.nextToken();
                            // At depth > 0 the name is appended to the enclosing class name with a
                            // dot. Example: Outer then Inner gives Outer.Inner. The enclosing name
                            // is restored when the inner class closes.
                            if ( depth > 0 )
                                cNm = cNm + "." +t.sval;
                            else
                                cNm = t.sval;

                            vtokens.addElement("# Class: " + cNm);
                        }
                    }

                    else if (t.sval.equals(I18NGETSTR)) {
                        // The first word or string of each argument is kept, a qualified name as
                        // its member name. With two arguments they are the key and the default, as
                        // in I18n.getStr(S.KEY, "Text") (mem = KEY); with more, the first is the
                        // class or object and the key and the default follow it.
                        lineNo = t.lineno();
                        Vector args = new Vector();
                        String arg = null;
                        int parens = 0;
                        while ((token = t.nextToken()) != t.TT_EOF) {
                            if (token == '(')
                                parens++;
                            else if (token == ')' && --parens == 0 || token == ',' && parens == 1) {
                                args.addElement(arg);
                                arg = null;
                            }
                            else if (arg == null && token == t.TT_WORD)
                                arg = t.sval.substring(t.sval.lastIndexOf('.') + 1);
                            else if (arg == null && token == '"')
                                arg = t.sval;
                            if (parens == 0)
                                break;
                        }
                        mem = (String) args.elementAt(args.size() > 2 ? 1 : 0);
                        defVal = I18n.convertToNewlines((String) args.elementAt(args.size() > 2 ? 2 : 1), false);

                         vtokens.addElement(pkgNm + "."
                                                       + cNm + "."
                                                       + mem + "="
                                                       + defVal
                                                       );
                        bFound = true;
                    }
                }

                // remember the previous word for the modifier check
                prevToken = (token == t.TT_WORD) ? new String(t.sval) : null;
            }
        } //end try
        catch ( IOException ioe ) {
        }

        return bFound;
    }



    /**
    * @param args command-line options and input files
    **/
    public static void main(String [] args) {
        AppletI18nExtractor be = new AppletI18nExtractor();

        be.getArgs( args );
        be.process();

        System.exit(0);
    }
}
