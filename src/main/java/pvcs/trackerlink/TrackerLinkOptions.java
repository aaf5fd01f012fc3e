/*
 * Holds a project's tracker link settings: ten boolean flags, a tag position and tag text, all
 * convertible to and from one packed int. The int constructor unpacks stored bits, and getBits
 * packs the flags and position back; the tag text is never part of the int and travels separately.
 * Three getters report a "required" or "if needed" flag only while its matching show flag is on,
 * but the fields keep their stored values. toParsableString writes each field as a name=value
 * line, and toString wraps that text.
 */
package pvcs.trackerlink;

import pvcs.i18n.I18n;

public class TrackerLinkOptions implements Cloneable
{
	/**
	 * Each constant below is one flag bit, except TL_TAG_POSITION_MASK, whose low three bits carry
	 * the tag position. TL_NOT_EMPTY marks an int as holding real settings rather than an unset
	 * value.
	 */
	public static final int TL_NOT_EMPTY		= 0x1000;
	public static final int TL_APPLIES_TO_ALL_USERS     = 0x2000;
	public static final int TL_LABEL_ON_CHECKIN	 = 0x0800;
	public static final int TL_AUTO_LOGIN		 = 0x0400;
	public static final int TL_SHOW_CHECKOUT	     = 0x0200;
	public static final int TL_CHECKOUT_REQ	     = 0x0100;
	public static final int TL_SHOW_CHECKIN	     = 0x0080;
	public static final int TL_CHECKIN_REQ	     = 0x0040;
	public static final int TL_SHOW_CHECKIN_IF_NEEDED   = 0x0020;
	public static final int TL_CLEANUP_ON_UNDO	     = 0x0010;
	public static final int TL_TAG_COMMENT	     = 0x0008;
	public static final int TL_TAG_POSITION_MASK	     = 0x0007;
	private boolean 						m_appliesToAllUsers;
	private boolean						m_autoLogin;
	private boolean						m_showCheckout;
	private boolean						m_checkoutRequired;
	private boolean						m_showCheckin;
	private boolean						m_checkinRequired;
	private boolean						m_showCheckinIfNeeded;
	private boolean						m_cleanupOnUndo;
	private boolean						m_tagComment;
	private int							m_tagPosition;
	public static final int 					PLACE_TAG_BEFORE_CHECKIN_DESCRIPTION = 0;
	public static final int 					PLACE_TAG_AFTER_CHECKIN_DESCRIPTION = 1;
	public static final int                       TAG_POSITION_DEFAULT_VALUE   = PLACE_TAG_AFTER_CHECKIN_DESCRIPTION;
	private String						m_tag;
	/**
	 * Resolved once, at class initialization, through I18n with this class and key; the literal is
	 * the text used when no localized entry is found.
	 */
	public static final String				DEFAULT_TAG = I18n.getStr( loadClass("pvcs.trackerlink.TrackerLinkOptions"), "TRACKERLINKSETTINGS_DEFAULT_TAG", "Resolution for $id: $title" );
	private boolean 						m_labelOnCheckin;

public TrackerLinkOptions()
{
	setDefaultValues();
}

public TrackerLinkOptions( int bits, String tag )
{
	// Without TL_NOT_EMPTY (for example bits of 0) the int counts as empty: defaults are applied
	// and the tag argument is ignored. Example: 0x1081 sets TL_NOT_EMPTY, so showCheckin is true,
	// tag position is 1 and the other flags are false.
	if( ( bits & TL_NOT_EMPTY ) == 0 )
	{
		setDefaultValues();
	}
	else
	{
		m_appliesToAllUsers = ( ( bits & TL_APPLIES_TO_ALL_USERS ) != 0 );
		m_autoLogin = ( ( bits & TL_AUTO_LOGIN ) != 0 );
		m_showCheckout = ( ( bits & TL_SHOW_CHECKOUT ) != 0 );
		m_checkoutRequired = ( ( bits & TL_CHECKOUT_REQ ) != 0 );
		m_showCheckin = ( ( bits & TL_SHOW_CHECKIN ) != 0 );
		m_checkinRequired = ( ( bits & TL_CHECKIN_REQ ) != 0 );
		m_showCheckinIfNeeded = ( ( bits & TL_SHOW_CHECKIN_IF_NEEDED ) != 0 );			
		m_cleanupOnUndo = ( ( bits & TL_CLEANUP_ON_UNDO ) != 0 );
		m_tagComment = ( ( bits & TL_TAG_COMMENT ) != 0 );
		// Only bits 0 to 2 are kept, so positions range from 0 to 7.
		m_tagPosition = ( bits & TL_TAG_POSITION_MASK );
	        m_tag = tag;
		m_labelOnCheckin = ( ( bits & TL_LABEL_ON_CHECKIN ) != 0 );
	}
}	

public TrackerLinkOptions( boolean appliesToAllUsers, boolean autoLogin, boolean showCheckout,
		    boolean checkoutRequired, boolean showCheckin, boolean checkinRequired,
		    boolean showCheckinIfNeeded, boolean cleanupOnUndo, boolean tagComment,
		    int tagPosition, String tag, boolean labelOnCheckin )
{
	m_appliesToAllUsers = appliesToAllUsers;
	m_autoLogin = autoLogin;
	m_showCheckout = showCheckout;
	m_checkoutRequired = checkoutRequired;
	m_showCheckin = showCheckin;
	m_checkinRequired = checkinRequired;
	m_showCheckinIfNeeded = showCheckinIfNeeded;
	m_cleanupOnUndo = cleanupOnUndo;
	m_tagComment = tagComment;
	m_tagPosition = tagPosition;
	m_tag = tag;
	m_labelOnCheckin = labelOnCheckin;
}

/**
 * With these defaults getBits returns 0x1C99, which is TL_NOT_EMPTY plus label on checkin, auto
 * login, show checkin, cleanup on undo, tag comment and position 1.
 */
public void setDefaultValues()
{
	m_appliesToAllUsers = false;
	m_autoLogin = true;
	m_showCheckout = false;
	m_checkoutRequired = false;
	m_showCheckin = true;
	m_checkinRequired = false;
	m_showCheckinIfNeeded = false;
	m_cleanupOnUndo = true;
	m_tagComment = true;
	m_tagPosition = TAG_POSITION_DEFAULT_VALUE;
	m_tag = DEFAULT_TAG;
	m_labelOnCheckin = true;
}

/**
 * TL_NOT_EMPTY is always set, so passing the result to the int constructor restores these fields
 * instead of the defaults. Raw fields are packed, so a required flag is kept even while its show
 * flag is off.
 */
public Integer getBits()
{
	int bits = TL_NOT_EMPTY;
	bits |= ( m_appliesToAllUsers ? TL_APPLIES_TO_ALL_USERS : 0 );
	bits |= ( m_autoLogin ? TL_AUTO_LOGIN : 0 );
	bits |= ( m_showCheckout ? TL_SHOW_CHECKOUT : 0 );
	bits |= ( m_checkoutRequired ? TL_CHECKOUT_REQ : 0 );
	bits |= ( m_showCheckin ? TL_SHOW_CHECKIN : 0 );
	bits |= ( m_checkinRequired ? TL_CHECKIN_REQ : 0 );
	bits |= ( m_showCheckinIfNeeded ? TL_SHOW_CHECKIN_IF_NEEDED : 0 );
	bits |= ( m_cleanupOnUndo ? TL_CLEANUP_ON_UNDO : 0 );
	bits |= ( m_tagComment ? TL_TAG_COMMENT : 0 );
	bits |= ( m_labelOnCheckin ? TL_LABEL_ON_CHECKIN : 0 );
	bits |= m_tagPosition;
	return new Integer( bits );
}

public boolean getAppliesToAllUsers()
{
	return m_appliesToAllUsers;
}

public void setAppliesToAllUsers( boolean appliesToAllUsers )
{
	m_appliesToAllUsers = appliesToAllUsers;
}

public boolean getAutoLogin()
{
	return m_autoLogin;
}

public void setAutoLogin( boolean autoLogin )
{
	m_autoLogin = autoLogin;
}

public boolean getShowCheckout()
{
	return m_showCheckout;
}

public void setShowCheckout( boolean showCheckout )
{
	m_showCheckout = showCheckout;
}

/**
 * Reports false whenever showCheckout is off; the setter still stores the value, and it becomes
 * visible again once showCheckout is turned on.
 */
public boolean getCheckoutRequired()
{
	return ( m_showCheckout ? m_checkoutRequired : false );
}

public void setCheckoutRequired( boolean checkoutRequired )
{
	m_checkoutRequired = checkoutRequired;
}

public boolean getShowCheckin()
{
	return m_showCheckin;
}

public void setShowCheckin( boolean showCheckin )
{
	m_showCheckin = showCheckin;
}

/**
 * Depends on showCheckin in the same way as getCheckoutRequired depends on showCheckout.
 */
public boolean getCheckinRequired()
{
	return ( m_showCheckin ? m_checkinRequired : false );
}

public void setCheckinRequired( boolean checkinRequired )
{
	m_checkinRequired = checkinRequired;
}

/**
 * Also depends on showCheckin, not on a flag of its own.
 */
public boolean getShowCheckinIfNeeded()
{
	return ( m_showCheckin ? m_showCheckinIfNeeded : false );
}

public void setShowCheckinIfNeeded( boolean showCheckinIfNeeded )
{
	m_showCheckinIfNeeded = showCheckinIfNeeded;
}

public boolean getCleanupOnUndo()
{
	return m_cleanupOnUndo;
}

public void setCleanupOnUndo( boolean cleanupOnUndo )
{
	m_cleanupOnUndo = cleanupOnUndo;
}

public boolean getTagComment()
{
	return m_tagComment;
}

public void setTagComment( boolean tagComment )
{
	m_tagComment = tagComment;
}

public int getTagPosition()
{
	return m_tagPosition;
}

public void setTagPosition( int tagPosition )
{
	m_tagPosition = tagPosition;
}

public String getTag()
{
	return m_tag;
}

public void setTag( String tag )
{
	m_tag = tag;
}

public boolean getLabelOnCheckin()
{
	return m_labelOnCheckin;
}

public void setLabelOnCheckin( boolean labelOnCheckin )
{
	m_labelOnCheckin = labelOnCheckin;
}

/**
 * Writes the raw fields, not the gated getter results, with each name=value pair ending in a
 * newline. The tag is inserted exactly as stored.
 */
public String toParsableString(  )
{
	return    "AppliesToAllUsers="        + m_appliesToAllUsers        + "\n" +
			"AutoLogin="		   + m_autoLogin		    + "\n" +
			"ShowCheckout="	   + m_showCheckout	       + "\n" +
			"CheckOutRequired="	   + m_checkoutRequired	       + "\n" +
			"ShowCheckin="	   + m_showCheckin	       + "\n" +
			"CheckInRequired="	   + m_checkinRequired	       + "\n" +
			"ShowCheckinIfNeeded="    + m_showCheckinIfNeeded      + "\n" +
			"CleanupOnUndo="           + m_cleanupOnUndo            + "\n" +
			"TagComment="		   + m_tagComment               + "\n" +
			"TagPosition="		   + m_tagPosition              + "\n" +
			"Tag="			   + m_tag                      + "\n" +
			"LabelOnCheckin="          + m_labelOnCheckin           + "\n"; 
}

/**
 * Built through the full constructor rather than super.clone, so the copy holds the same tag
 * String reference and the same raw flag values.
 */
public Object clone(  )
{
	return new TrackerLinkOptions( m_appliesToAllUsers, m_autoLogin, m_showCheckout,
				       m_checkoutRequired, m_showCheckin, m_checkinRequired,
				       m_showCheckinIfNeeded, m_cleanupOnUndo, m_tagComment,
				       m_tagPosition, m_tag, m_labelOnCheckin );
}

public String toString(  )
{
	return "<TrackerLinkOptions: " + toParsableString(  ) + ">";
}

    /**
     * Wraps the checked ClassNotFoundException in the unchecked NoClassDefFoundError, which lets
     * the DEFAULT_TAG initializer call it without a try block.
     */
    static Class loadClass(String paramString)
    {
	try{
	    return Class.forName(paramString);
	}catch(ClassNotFoundException e)
	    {
		throw new NoClassDefFoundError(e.getMessage());
	    }
    }
}
