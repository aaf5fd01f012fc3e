/*
 * Carries the entity and optional arguments of one PvcsType listener callback, keeping the firing
 * PvcsType as the event source.
 */
package pvcs.suite;

import java.util.EventObject;

public class PvcsTypeEvent extends EventObject {

	protected PvcsEntity m_entity;
	protected Object[] m_args;

	public PvcsTypeEvent(PvcsType source, PvcsEntity entity, Object[] args) {
		super(source);
		m_entity = entity;
		m_args = args;
	}

	public PvcsTypeEvent(PvcsType source, PvcsEntity entity) {
		// Args stay null here, as in the postInit and container events PvcsType sends.
		this(source, entity, null);
	}

	public PvcsType getPvcsType() {
		return (PvcsType) getSource();
	}

	public PvcsEntity getPvcsEntity() {
		return m_entity;
	}

	public Object[] getArgs() {
		return m_args;
	}
}
