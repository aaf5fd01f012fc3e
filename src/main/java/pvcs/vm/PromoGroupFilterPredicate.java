/*
 * Decides whether a versioned item passes a promotion-group filter, for one group name or a list
 * of names. The public execute resolves the item, looks up the revision each group points to in
 * its archive and accepts that revision according to showFileContainByIndex. When climbing is on,
 * groups that fail or are missing are swapped for their parents in the promotion model, and the
 * search repeats until a revision passes or no parents are left. The result of a search is kept in
 * promotionGroupRevisionPairFlag, which execute clears first. Every result except an exception's
 * false is then inverted when reverseFilter is set.
 */
package pvcs.vm;

import com.objectspace.jgl.Sequence;

import java.util.Vector;

import pvcs.exception.PvcsException;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityUnaryPredicate;
import pvcs.vm.param.PromotionGroupRevisionPair;
import pvcs.vm.param.PromotionModel;
import pvcs.vm.param.PromotionModelNode;

public class PromoGroupFilterPredicate implements PvcsEntityUnaryPredicate {
	protected Vector m_promoGroups = null;
	protected String m_singleGroup = null;
	/**
	 * Revision test mode: "0" accepts any revision, "1" only the tip or a revision containing "*",
	 * "2" only a revision without "*" that differs from the tip; any other value accepts nothing.
	 */
	private String showFileContainByIndex = "0";
	private boolean climbPromotionModel = false;
	private boolean reverseFilter = false;
	/**
	 * Set by climbPromotionModel when a revision passes; it carries the result of one search back
	 * to execute.
	 */
	private boolean promotionGroupRevisionPairFlag = false;
	
	public PromoGroupFilterPredicate() {
	}

	public PromoGroupFilterPredicate(String group) {
		super();
		m_singleGroup = group;
	}
	
	public PromoGroupFilterPredicate(Vector groups) {
		super();
		m_promoGroups = groups;
	}
	
	
	/**
	 * A null argument keeps its default, and only the exact string "true" turns on reversing or
	 * climbing.
	 */
	public PromoGroupFilterPredicate(String singleGroup, String showFileContainByIndex, String reverse, String climbModel) {
		super();
		
		m_singleGroup = singleGroup;
		
		if (showFileContainByIndex != null) {
			this.showFileContainByIndex = showFileContainByIndex;
		}
		
		if (reverse != null && reverse.equals("true")) {
			this.reverseFilter = true;
		}
		
		if (climbModel != null && climbModel.equals("true")) {
			this.climbPromotionModel = true;
		}
	}
	
	
	public PromoGroupFilterPredicate(Vector groups, String showFileContainByIndex, String reverse, String climbModel) {
		super();
		
		m_promoGroups = groups;
		
		if (showFileContainByIndex != null) {
			this.showFileContainByIndex = showFileContainByIndex;
		}
		
		if (reverse != null && reverse.equals("true")) {
			this.reverseFilter = true;
		}
		
		if (climbModel != null && climbModel.equals("true")) {
			this.climbPromotionModel = true;
		}
	}
	
	/**
	 * Applied to every normal result, so a group with no revision also counts as a match when the
	 * filter is reversed.
	 */
	private boolean returnFlag(boolean b) {
		if (reverseFilter) {
			return !b;
		} else {
			return b;
		}
	}
	
	private boolean checkForRevision(VmVersionedItem item, String rev) {
		// Example: tip "1.5", revision "1.5", mode "2" reaches the final false; with mode "1" it
		// returns true.
		if (showFileContainByIndex.equals("0")) {
			return true;
		}
		
		// A revision containing "*" is not compared with the tip revision
		if (rev.indexOf("*") >= 0) {
			if (showFileContainByIndex.equals("1")) {
				return true;
			}
		} else {
			String tip = item.getTip();
			
			if (showFileContainByIndex.equals("1") && tip.equals(rev)) {
				return true;
			}
			
			if (showFileContainByIndex.equals("2") && !tip.equals(rev)) {
				return true;
			}
		}
		
		return false;
	}
	
	private PromotionModel getPromotionModel(VmVersionedItem item) {
		PromotionModel promotionModel = null;
		
		try {
			promotionModel = VmCmdSet.getCmdSet().getPromotionModel(item);
		} catch (PvcsException e) {
			// No promotion model available; null is returned.
		}
		
		return promotionModel;
	}
	
	private boolean execute(VmVersionedItem item, String group) throws PvcsException {
		// A null revision means the archive has no such group, and the item is rejected before any
		// revision test.
		String rev = item.getArchive().getRevByPromoGroup(null, group);
		
		if (rev != null) {
			return checkForRevision(item, rev);
		} else {
			return false;
		}
	}
	
	/**
	 * Works depth first, one level of the model per call. Groups present in the archive whose
	 * revision fails are removed, so only missing groups are climbed. Example: groups [DEV]; the
	 * archive has no DEV but TEST at 1.3; TEST is DEV's parent; mode "0" sets the flag on the
	 * second call.
	 */
	private void climbPromotionModel(VmVersionedItem item, Sequence promoGroups, Vector groups, PromotionModel promotionModel_in) {
		for (int i = 0; i < groups.size(); i++) {
			if (promoGroups.contains((String)groups.elementAt(i))) {
				int index = -1;
				
				try {
					index = promoGroups.indexOf((String)groups.elementAt(i));
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				if (index >= 0) {
					PromotionGroupRevisionPair pgrp = (PromotionGroupRevisionPair)promoGroups.at(index);
					
					if (pgrp != null) {
						if (checkForRevision(item, pgrp.getRevision())) {
							promotionGroupRevisionPairFlag = true;
							return;
						} else {
							// Stepping i back after remove keeps the next element from being
							// skipped.
							groups.remove(i);
							i--;
						}
					}
				}
			}
		}
			
		// Assert: Nothing found, or there is not PromotionGroupRevisionPair object
		// matching.
		
		if (!promotionGroupRevisionPairFlag) {
			PromotionModel promotionModel = promotionModel_in;
			
			// The model is fetched only on the first level and then passed down; if none can be
			// had, the search ends without a match.
			if (promotionModel == null) {
				promotionModel = getPromotionModel(item);
				
				if (promotionModel == null) {
					return;
				}
			}
			
			// Continue assertion: the group map has not been found, and can still be found
			// since we can climb up the promotion model.  
			
			if (groups.size() > 0) {
				// Groups without a parent node drop out here, so an empty parentGroups ends the
				// recursion.
				Vector parentGroups = new Vector();
				int size = groups.size();
				
				for (int i = 0; i < size; i++) {
					PromotionModelNode pmn = promotionModel.getParentNode((String)groups.get(i));
				
					if (pmn != null) {
						parentGroups.addElement(pmn.getNodeName());
					}
				}
				
				climbPromotionModel(item, promoGroups, parentGroups, promotionModel);
			}
		}
	}
	
	private void resetPromotionGroupRevisionPairFlag() {
		promotionGroupRevisionPairFlag = false;
	}
	
	public boolean execute(PvcsEntity arg) {
		resetPromotionGroupRevisionPairFlag();
		
		Object iter = null;
		
		try {
			VmVersionedItem item =
				VmTypeManager.getVmVersionedItem(arg);
			
			if (m_singleGroup != null) {
				if (!climbPromotionModel) {
					return returnFlag(execute(item, m_singleGroup));
				} else {
					Sequence promoGroups = item.getArchive().getPromotionGroups(null);
					
					Vector groups = new Vector();
					groups.addElement(m_singleGroup);

					climbPromotionModel(item, promoGroups, groups, null);

					if (promotionGroupRevisionPairFlag) {
						return returnFlag(true);
					} else {
						return returnFlag(false);
					}
				}
			}

			if (m_promoGroups == null) {
				return false;
			}

			Sequence promoGroups = item.getArchive().getPromotionGroups(null);

			if (!climbPromotionModel) {
				int size = m_promoGroups.size();

				for (int i = 0; i < size; i++) {
					if (promoGroups.contains((String)m_promoGroups.elementAt(i))) {
						int index = -1;
						
						try {
							index = promoGroups.indexOf((String)m_promoGroups.elementAt(i));
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						if (index >= 0) {
							PromotionGroupRevisionPair pgrp = (PromotionGroupRevisionPair)promoGroups.at(index);
							boolean flag =
								checkForRevision(item, pgrp.getRevision());
							
							if (flag) {
								return returnFlag(flag);
							}
						}
					}
				}
				
				return returnFlag(false);
			} else {
				// Cloned because the climb removes entries, which would otherwise shrink
				// m_promoGroups for later items.
				Vector groups = (Vector)m_promoGroups.clone();
				climbPromotionModel(item, promoGroups, groups, null);
				
				if (promotionGroupRevisionPairFlag) {
					return returnFlag(true);
				} else {
					return returnFlag(false);
				}
			}
		} catch (Exception e) {
			// Any failure rejects the item, and this false is not passed through returnFlag.
			return false;
		}
	}

	public boolean execute(Object arg) {
		return execute((PvcsEntity)arg);
	}
}
