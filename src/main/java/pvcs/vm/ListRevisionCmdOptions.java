/*
 * Holds the options for a command: three optional lists of strings (version labels, promotion
 * groups, revision numbers) and six boolean switches. The lists stay null until they are set or
 * until an add method creates them on first use. The Enum getters hide that null by returning a
 * shared empty enumeration, while the plain getters return the null or the live Vector itself.
 * clone copies the three Vectors so that a copy's lists can change on their own, and toString
 * renders every field as text.
 */
package pvcs.vm;

import java.util.Enumeration;
import java.util.Vector;

import pvcs.cmd.PvcsCmdOptions;

public class ListRevisionCmdOptions extends PvcsCmdOptions implements Cloneable {
    /**
     * Shared by all instances and built by the first constructor call. It enumerates a zero-length
     * Vector, so it never yields an element, and the Enum getters can hand it out for any absent
     * list.
     */
    protected static Enumeration c_emptyEnum = null;
    /**
     * Null means no list was given. Setters store the caller's Vector itself, and add methods
     * append to it.
     */
    private Vector m_versionLabels = null;
    private Vector m_promotionGroups = null;
    private Vector m_revisionNumbers = null;
    private boolean m_resolveFloating = false;
    private boolean m_reportDifference = false;
    private boolean m_negativeSense = false;
    private boolean m_includeMissingLabelNames = false;
    private boolean m_reportNotFound = false;
    private boolean m_recursive = false;

    /**
     * Creates options with all three lists null and every switch false.
     */
    public ListRevisionCmdOptions() {
        this((Vector) null, (Vector) null, (Vector) null, false, false, false, false, false, false);
    }

    /**
     * The Vectors are kept by reference, not copied, so later changes by the caller to those
     * Vectors show through in these options.
     */
    public ListRevisionCmdOptions(Vector versionLabels, Vector promotionGroups, Vector revisionNumbers, boolean resolveFloating, boolean reportDifference, boolean negativeSense, boolean includeMissingLabelNames, boolean reportNotFound, boolean recursive) {
        this.m_versionLabels = versionLabels;
        this.m_promotionGroups = promotionGroups;
        this.m_revisionNumbers = revisionNumbers;
        this.m_resolveFloating = resolveFloating;
        this.m_reportDifference = reportDifference;
        this.m_negativeSense = negativeSense;
        this.m_includeMissingLabelNames = includeMissingLabelNames;
        this.m_reportNotFound = reportNotFound;
        this.m_recursive = recursive;
        // Only the first construction creates the shared empty enumeration; later instances reuse
        // it.
        if (c_emptyEnum == null) {
            c_emptyEnum = (new Vector(0)).elements();
        }

    }

    /**
     * Returns the live Vector or null, so callers must check for null, and any change made through
     * the result alters these options.
     */
    public Vector getVersionLabels() {
        return this.m_versionLabels;
    }

    /**
     * Never returns null: an absent list gives the shared empty enumeration instead.
     */
    public Enumeration getVersionLabelsEnum() {
        return this.m_versionLabels != null ? this.m_versionLabels.elements() : c_emptyEnum;
    }

    public void setVersionLabels(Vector versionLabels) {
        this.m_versionLabels = versionLabels;
    }

    /**
     * Creates the list on the first call, then appends. Duplicates are kept, in the order they
     * were added.
     */
    public void addVersionLabel(String label) {
        if (this.m_versionLabels == null) {
            this.m_versionLabels = new Vector();
        }

        this.m_versionLabels.addElement(label);
    }

    public Vector getPromotionGroups() {
        return this.m_promotionGroups;
    }

    public Enumeration getPromotionGroupsEnum() {
        return this.m_promotionGroups != null ? this.m_promotionGroups.elements() : c_emptyEnum;
    }

    public void setPromotionGroups(Vector promotionGroups) {
        this.m_promotionGroups = promotionGroups;
    }

    public void addPromotionGroup(String group) {
        if (this.m_promotionGroups == null) {
            this.m_promotionGroups = new Vector();
        }

        this.m_promotionGroups.addElement(group);
    }

    public Vector getRevisionNumbers() {
        return this.m_revisionNumbers;
    }

    public Enumeration getRevisionNumbersEnum() {
        return this.m_revisionNumbers != null ? this.m_revisionNumbers.elements() : c_emptyEnum;
    }

    public void setRevisionNumbers(Vector revisionNumbers) {
        this.m_revisionNumbers = revisionNumbers;
    }

    public void addRevisionNumber(String revision) {
        if (this.m_revisionNumbers == null) {
            this.m_revisionNumbers = new Vector();
        }

        this.m_revisionNumbers.addElement(revision);
    }

    public boolean getResolveFloating() {
        return this.m_resolveFloating;
    }

    public void setResolveFloating(boolean resolveFloating) {
        this.m_resolveFloating = resolveFloating;
    }

    public boolean getReportDifference() {
        return this.m_reportDifference;
    }

    public void setReportDifference(boolean reportDifference) {
        this.m_reportDifference = reportDifference;
    }

    public boolean getNegativeSense() {
        return this.m_negativeSense;
    }

    public void setNegativeSense(boolean negativeSense) {
        this.m_negativeSense = negativeSense;
    }

    public boolean getIncludeMissingLabelNames() {
        return this.m_includeMissingLabelNames;
    }

    public void setIncludeMissingLabelNames(boolean includeMissingLabelNames) {
        this.m_includeMissingLabelNames = includeMissingLabelNames;
    }

    public boolean getReportNotFound() {
        return this.m_reportNotFound;
    }

    public void setReportNotFound(boolean reportNotFound) {
        this.m_reportNotFound = reportNotFound;
    }

    public boolean getRecursive() {
        return this.m_recursive;
    }

    public void setRecursive(boolean recursive) {
        this.m_recursive = recursive;
    }

    /**
     * Vector.clone copies each list but not its elements, so adding to or removing from the copy's
     * lists leaves this object's lists unchanged. Null lists stay null in the copy.
     */
    public synchronized Object clone() {
        return new ListRevisionCmdOptions(this.m_versionLabels == null ? null : (Vector) this.m_versionLabels.clone(), this.m_promotionGroups == null ? null : (Vector) this.m_promotionGroups.clone(), this.m_revisionNumbers == null ? null : (Vector) this.m_revisionNumbers.clone(), this.m_resolveFloating, this.m_reportDifference, this.m_negativeSense, this.m_includeMissingLabelNames, this.m_reportNotFound, this.m_recursive);
    }

    /**
     * Each list prints as its key followed by its items, with " " before the first item and ", "
     * before the rest. For example, labels {"A","B"} and no groups give "versionLabels = A,
     * B,\npromotionGroups =,\n...". A null or empty list leaves nothing after "=".
     */
    public String toString() {
        String result = this.getClass().getName() + "(\n" + "versionLabels =";
        int i;
        if (this.m_versionLabels != null) {
            for (i = 0; i < this.m_versionLabels.size(); ++i) {
                result = result + (i == 0 ? " " : ", ") + this.m_versionLabels.elementAt(i);
            }
        }

        result = result + ",\npromotionGroups =";
        if (this.m_promotionGroups != null) {
            for (i = 0; i < this.m_promotionGroups.size(); ++i) {
                result = result + (i == 0 ? " " : ", ") + this.m_promotionGroups.elementAt(i);
            }
        }

        result = result + ",\nrevisionNumbers =";
        if (this.m_revisionNumbers != null) {
            for (i = 0; i < this.m_revisionNumbers.size(); ++i) {
                result = result + (i == 0 ? " " : ", ") + this.m_revisionNumbers.elementAt(i);
            }
        }

        result = result + ",\nresolveFloating = " + this.m_resolveFloating;
        result = result + ",\nreportDifference = " + this.m_reportDifference;
        result = result + ",\nnegativeSense = " + this.m_negativeSense;
        result = result + ",\nincludeMissingLabelNames = " + this.m_includeMissingLabelNames;
        result = result + ",\nreportNotFound = " + this.m_reportNotFound;
        result = result + ",\nrecursive = " + this.m_recursive;
        result = result + "\n";
        return result;
    }
}
