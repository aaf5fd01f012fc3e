/*
 * Carries the inputs and outputs of the privilege tree dialog. The list and the initially selected
 * privilege sets and base privileges are fixed at construction. The chosen privilege list and the
 * OK button are filled in later through setters. Getters return the stored references as they are.
 */
package pvcs.vm.vmgui;

import java.awt.Button;
import java.util.Vector;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.util.CommaSeparatedStringList;

/**
 *  Options that configure the Access Control Manager dialog.
 *
 */
public class PrivilegeTreeControlPanelOptions extends PvcsCmdOptions
{
    private Vector m_list;
    private String[] m_selectedPrivilegeSets;
    private String[] m_selectedBasePrivileges;
    /**
     * Never set by a constructor, so it stays null until setOkButton is called.
     */
    private Button m_okButton;
    /**
     * Null after construction until setPrivileges is called, so getPrivileges returns null before
     * then.
     */
    private CommaSeparatedStringList m_privilegeList;


    /**
     *  Constructs an instance of PrivilegeTreeControlPanelOptions with no
     *  selected privilege sets or base privileges.
     */
    public PrivilegeTreeControlPanelOptions(Vector list)
    {
        // Passing null for both selections means getSelectedPrivilegeSets and
        // getSelectedBasePrivileges return null, not empty arrays.
        this(list, null, null);
    }


    /**
     *  Constructs an instance of PrivilegeTreeControlPanelOptions.
     */
    public PrivilegeTreeControlPanelOptions(Vector list, String[] selectedPrivilegeSets, String[] selectedBasePrivileges)
    {
        m_list = list;
        m_selectedPrivilegeSets = selectedPrivilegeSets;
        m_selectedBasePrivileges = selectedBasePrivileges;
        m_privilegeList = null;
    }


    public Vector getList()
    {
        return m_list;
    }


    public String[] getSelectedPrivilegeSets()
    {
        return m_selectedPrivilegeSets;
    }


    public String[] getSelectedBasePrivileges()
    {
        return m_selectedBasePrivileges;
    }


    public CommaSeparatedStringList getPrivileges()
    {
        return m_privilegeList;
    }


    public void setPrivileges(CommaSeparatedStringList privilegeList)
    {
        m_privilegeList = privilegeList;
    }


    public Button getOkButton()
    {
        return m_okButton;
    }


    public void setOkButton(Button b)
    {
        m_okButton = b;
    }
}
