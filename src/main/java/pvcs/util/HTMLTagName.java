/*
 * Holds lowercase HTML element names as shared string constants, so callers compare against one
 * spelling instead of retyping literals. Each closing form is the element name prefixed with "/",
 * which matches what HTMLTag.type() returns for a tag such as "</a>": the text after '<' up to '>'
 * gives "/a". HTMLTag.type() keeps the case as written, so "<A>" yields "A". Lowercase it or use
 * equalsIgnoreCase before comparing.
 */
package pvcs.util;

/**
 * HTMLTagName encapsulates each possible HTML Tag as a string constant thereby eliminating possible errors in the comparison.
 * belongs with the HTMLTokenizer.
 * 
 * 
 */

public interface HTMLTagName
{

	/**
	 * Pattern for every pair below: NAME matches an opening tag and NAME_END matches its closing
	 * tag, e.g. "<a href=x>" gives type "a" (A) and "</a>" gives "/a" (A_END).
	 */
	String A= "a";
	String A_END= "/a";
	String ADDRESS= "address";
	String ADDRESS_END= "/address";
	String APPLET= "applet";
	String APPLET_END= "/applet";

	String HTML= "html";
	String HTML_END= "/html";
	
	String BODY= "body";
	String BODY_END= "/body";

	String AREA= "area";
	String B= "b";
	String B_END= "/b";
	String BASE= "base";
	String BASEFONT= "basefont";
	String BIG= "big";
	String BIG_END= "/big";
	String BLINK= "blink";
	String BLINK_END= "/blink";
	String BLOCKQUOTE= "blockquote";
	String BLOCKQUOTE_END= "/blockquote";

	/**
	 * BR has no _END constant, so a "</br>" tag type matches no constant here.
	 */
	String BR= "br";

	String CAPTION= "caption";
	String CAPTION_END= "/caption";
	String CENTER= "center";
	String CENTER_END= "/center";
	String CITE= "cite";
	String CITE_END= "/cite";
	String CODE= "code";
	String CODE_END= "/code";
	String DFN= "dfn";
	String DFN_END= "/dfn";
	String DIR= "dir";
	String DIR_END= "/dir";
	String DIV= "div";
	String DIV_END= "/div";
	String DL= "dl";
	String DL_END= "/dl";
	String EM= "em";
	String EM_END= "/em";
	String EMBED= "embed";
	String FONT= "font";
	String FONT_END= "/font";
	String FORM= "form";
	String FORM_END= "/form";
	String FRAME= "frame";
	String FRAMESET= "frameset";
	String FRAMESET_END= "/frameset";
	
	/**
	 * The heading names carry their level digit, so "<h3>" matches H3 and "</h3>" matches H3_END.
	 */
	String H1= "h1";
	String H1_END= "/h1";
	String H2= "h2";
	String H2_END= "/h2";
	String H3= "h3";
	String H3_END= "/h3";
	String H4= "h4";
	String H4_END= "/h4";
	String H5= "h5";
	String H5_END= "/h5";
	String H6= "h6";
	String H6_END= "/h6";

	String HEAD= "head";
	String HEAD_END= "/head";

	String HR= "hr";

	String I= "i";
	String I_END= "/i";
	String IMG= "img";
	String INPUT= "input";
	String ISINDEX= "isindex";

	String KBD= "kbd";
	String KBD_END= "/kbd";

	/**
	 * LI has no LI_END, so "/li" matches nothing in this interface.
	 */
	String LI= "li";

	String LINK= "link";
	String MAP= "map";
	String MAP_END= "/map";
	String MENU= "menu";
	String MENU_END= "/menu";
	String META= "meta";
	String MULTICOL= "multicol";
	String MULTICOL_END= "/multicol";
	
	String NOBR= "nobr";
	String NOBR_END= "/nobr";
	String NOFRAMES= "noframes";
	String NOFRAMES_END= "/noframes";

	String OL= "ol";
	String OL_END= "/ol";
	String OPTION= "option";

	String P= "p";
	String P_END= "/p";
	String PRE= "pre";
	String PRE_END= "/pre";
		
	String S= "s";
	String S_END= "/s";
	String SAMP= "samp";
	String SAMP_END= "/samp";
	String SCRIPT= "script";
	String SCRIPT_END= "/script";
	String SELECT= "select";
	String SELECT_END= "/select";
	String SMALL= "small";
	String SMALL_END= "/small";
	String SPACER= "spacer";
	String STRIKE= "strike";
	String STRIKE_END= "/strike";
	String STRONG= "strong";
	String STRONG_END= "/strong";
	String STYLE= "style";
	String STYLE_END= "/style";
	String SUB= "sub";
	String SUB_END= "/sub";
	String SUP= "sup";
	String SUP_END= "/sup";

	String TABLE= "table";
	String TABLE_END= "/table";
	String TD= "td";
	String TD_END= "/td";
	/**
	 * TEXTAREA is declared without a closing-tag constant, unlike SELECT and STYLE around it.
	 */
	String TEXTAREA= "textarea";
	String TH= "th";
	String TH_END= "/th";
	String TITLE= "title";
	String TITLE_END= "/title";
	String TR= "tr";
	String TR_END= "/tr";
	String TT= "tt";
	String TT_END= "/tt";

	String U= "u";
	String U_END= "/u";
	String UL= "ul";
	String UL_END= "/ul";

	String VAR= "var";
	String VAR_END= "/var";

	/**
	 * WBR, like HR, IMG and META, is declared without a closing-tag constant.
	 */
	String WBR= "wbr";
}
