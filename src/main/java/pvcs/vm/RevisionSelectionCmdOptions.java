/*
 * Holds a revision-selection choice for an entity (a flavor code, a relative flag, labels and a
 * promotion group) and works out which flavor still needs to be applied. getRelativeFlavor adds
 * the ABSOLUTE bit to the flavor and finds the selection already in force, either from the login's
 * workspace (its parent workspace or the foundation attributes) or, failing that, from the
 * entity's ancestors through getRelativeParentFlavor. It returns NONE when that inherited setting
 * matches this one. The labels and group only count when the flavor selects them.
 */
package pvcs.vm;

import java.util.Vector;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.suite.PvcsAttributeHelper;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsTypeId;
import pvcs.suite.PvcsWorkspace;
import pvcs.util.VectorUtils;

/**
 * Options for cmdline programs
 */
public class RevisionSelectionCmdOptions extends PvcsCmdOptions implements Cloneable
{
	/**
	 * Bit OR-ed onto a flavor to mark it absolute; it lies above every flavor code, so FLAVOR_MASK
	 * (15) strips it, e.g. 18 & 15 = 2 (CONFIG).
	 */
	public static final int ABSOLUTE = 16;

	public static final int FLAVOR_MASK = ABSOLUTE - 1;

	/**
	 * Flavor codes are compared by equality, not as bits.
	 */
	public static final int NONE = 0;
	public static final int PARENT = 1;
	public static final int CONFIG = 2;
	public static final int TIP = 3;
	public static final int LABELS = 4;
	public static final int PROMO_GROUP = 5;

	private PvcsEntity m_entity;
	private int m_flavor;
	private boolean m_isRelative;
	/**
	 * Kept whatever the flavor, but getLabels exposes it only under LABELS.
	 */
	private Vector m_labels;
	private String m_promoGroup;

	public RevisionSelectionCmdOptions(PvcsEntity entity, int flavor)
	{
		// Not relative, with no labels and no group.
		this(entity,
			flavor,
			false,
			null,
			null);
	}

	public RevisionSelectionCmdOptions(PvcsEntity entity, int flavor, boolean isRelative, Vector labels, String promoGroup)
	{
		m_entity = entity;
		m_flavor = flavor;
		m_isRelative = isRelative;
		m_labels = labels;
		m_promoGroup = promoGroup;
	}

	public PvcsEntity getEntity()
	{
		return m_entity;
	}

	public void setEntity(PvcsEntity entity)
	{
		m_entity = entity;
	}

	public int getFlavor()
	{
		return m_flavor;
	}

	public void setFlavor(int flavor)
	{
		m_flavor = flavor;
	}

	/**
	 * NONE and PARENT always count as relative and CONFIG and TIP never do; only LABELS,
	 * PROMO_GROUP and any other code fall back to the flag set by setRelative.
	 */
	public boolean getRelative()
	{
		switch(m_flavor)
		{
			case NONE :
			{
				return true;
			}

			case PARENT :
			{
				return true;
			}

			case CONFIG :
			{
				return false;
			}

			case TIP :
			{
				return false;
			}

			default :
			{
				return m_isRelative;
			}
		}
	}

	public void setRelative(boolean isRelative)
	{
		m_isRelative = isRelative;
	}

	public Vector getLabels()
	{
		if (m_flavor == LABELS)
			return m_labels;
		else
			return null;
	}

	public void setLabels(Vector labels)
	{
		m_labels = labels;
	}

	public void setLabels(String labels)
	{
		// Parsed with VectorUtils.stringToVector; comparisons against stored attributes use
		// vectorToString on the result.
		m_labels = VectorUtils.stringToVector(labels);
	}

	public String getPromoGroup()
	{
		if (m_flavor == PROMO_GROUP)
			return m_promoGroup;
		else
			return null;
	}

	public void setPromoGroup(String promoGroup)
	{
		m_promoGroup = promoGroup;
	}

	/**
	 * For example, CONFIG is never relative, so relFlav becomes 2 | 16 = 18; a stored workspace
	 * selection of 18 gives NONE, while a stored 3 gives 18 back.
	 */
	public int getRelativeFlavor()
	{
		int relFlav = m_flavor;

		// NONE returns before any workspace lookup.
		if (m_flavor == NONE)
			return NONE;
		
		// not relative, so mark as absolute
		if (!getRelative())
			relFlav |= ABSOLUTE;

		Integer relFlavVal = new Integer(relFlav);

		// If you don't have a workspace, it must be in the parent (config)
		PvcsWorkspace workspace = m_entity.getId().getLocator().getRootLogin().getWorkspace();
		if (workspace == null)
			return getRelativeParentFlavor(relFlavVal);

		PvcsWorkspace parent = workspace.getParentWorkspace();

		Integer selection = null;
		PvcsAttributeHelper pah = null;

		// With no parent workspace the entity's own foundation attributes are read; pah is kept
		// for the label or group lookup further down.
		if (parent == null)
		{
			pah = m_entity.getPvcsAttributeHelper();
			selection = (Integer)pah.getFoundationAttribute(VmTypeManager.VERSION_SELECTION);
		}
		else
			selection = (Integer)parent.getWorkspaceAttribute(m_entity, VmTypeManager.VERSION_SELECTION);


		// A null selection means the workspace level sets nothing, so the entity's ancestors
		// decide; a different value returns relFlav, ABSOLUTE bit included.
		if (selection == null)
			return getRelativeParentFlavor(relFlavVal);
		else if (!relFlavVal.equals(selection))
			return relFlav;

		// Ok, now we know versionSelection is set, and is the same as what we are trying to set.
		// now we have to check the labels/groups
		PvcsTypeId type = null;
		String instanceSpecific = null;

		// This is an equality test, not a bit test: PROMO_GROUP (5) also has the LABELS bit (4) set,
		// so a bit test would take the wrong branch.
		if (m_flavor == LABELS)
		{
			instanceSpecific = VectorUtils.vectorToString(getLabels());
			type = VmTypeManager.VERSION_SELECTION_LABELS;
		}
		else if (m_flavor == PROMO_GROUP)
		{
			instanceSpecific = getPromoGroup();
			type = VmTypeManager.VERSION_SELECTION_GROUP;
		}

		// Flavors without labels or a group have nothing more to compare, so a matching selection
		// alone gives NONE.
		if (type == null)
			return NONE;

		String parentSpecific = null;

		if (parent == null)
			parentSpecific = (String)pah.getFoundationAttribute(type);
		else
			parentSpecific = (String)parent.getWorkspaceAttribute(m_entity, type);

		// A label or group mismatch returns the bare flavor, without the ABSOLUTE bit.
		if (parentSpecific.equals(instanceSpecific))
			return NONE;
		return m_flavor;
	}

	/**
	 * Walks up entity parents to the nearest one whose stored selection has a nonzero flavor part
	 * and compares that value with relFlavVal; no parent, no value or a different value gives
	 * m_flavor.
	 */
	protected int getRelativeParentFlavor(Integer relFlavVal)
	{
		PvcsEntity parent = m_entity.getParent();
		if (parent == null)
			return m_flavor;

		Integer selection = null;
		PvcsAttributeHelper pah = null;
		while (parent != null)
		{
			pah = parent.getPvcsAttributeHelper();
			selection = (Integer)pah.getAttribute(VmTypeManager.VERSION_SELECTION);
			// Stored values of 0 or 16 do not stop the walk, but if no ancestor stops it, the last
			// value read is still what gets compared.
			if (selection != null && (selection.intValue() & FLAVOR_MASK) != 0)
				break;

			parent = parent.getParent();
		}

		if (selection == null || !selection.equals(relFlavVal))
			return m_flavor;

		// pah belongs to the ancestor where the walk stopped, so the labels come from the same
		// ancestor as the selection.
		if (m_flavor == LABELS)
		{
			String parentSpecific = null;

			parentSpecific = (String)pah.getAttribute(VmTypeManager.VERSION_SELECTION_LABELS);

			if (parentSpecific.equals(VectorUtils.vectorToString(getLabels())))
				return RevisionSelectionCmdOptions.NONE;
			else
				return m_flavor;
		}

		if (m_flavor == PROMO_GROUP)
		{
			String parentSpecific = null;
			parentSpecific = (String)pah.getAttribute(VmTypeManager.VERSION_SELECTION_GROUP);
			if (parentSpecific.equals(getPromoGroup()))
				return RevisionSelectionCmdOptions.NONE;
			else
				return m_flavor;
		}

		return RevisionSelectionCmdOptions.NONE;
	}

	/**
	 * The copy gets the same labels Vector reference, so both objects share one list.
	 */
	public synchronized Object clone()
	{
		return new RevisionSelectionCmdOptions(m_entity, m_flavor, m_isRelative, m_labels, m_promoGroup);
	}

	/**
	 * Prints the raw fields, so labels and group show even when the flavor hides them from the
	 * getters.
	 */
	public String toString()
	{
		return (new StringBuffer())
			.append(getClass().getName())
			.append("(\n")
			.append("entity = ").append(m_entity).append(",\n")
			.append("flavor = ").append(m_flavor).append(",\n")
			.append("relative = ").append(m_isRelative).append(",\n")
			.append("labels = ").append(m_labels).append(",\n")
			.append("group = ").append(m_promoGroup).append(")")
			.toString();
	}
}
