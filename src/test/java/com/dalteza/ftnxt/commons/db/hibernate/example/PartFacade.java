package com.dalteza.ftnxt.commons.db.hibernate.example;

import com.dalteza.ftnxt.commons.db.hibernate.main.DbFacade;
import com.dalteza.ftnxt.commons.db.hibernate.structure.BaseStructure;
import com.opensymphony.xwork2.Action;

import java.util.List;

/**
 * <br><i><b>Purpose: </b>
 * <br>	The application's facade for parts, which it loads and activates by their code; parts are
 * <br>	written through their item.</i>
 *
 *
 */
public class PartFacade extends DbFacade {

	public PartFacade() {
		super("Part", Part.class);
	}

	@Override
	protected BaseStructure createStructure(Action form, String type, String... otherParams) {
		return null;
	}

	@Override
	protected BaseStructure createStructure(BaseStructure baseStructure, String type,
			String... otherParams) {
		return baseStructure;
	}

	@Override
	protected List<String> getIds(Action form, String type) {
		return null;
	}

	@Override
	public List<?> selectAsLabelValue(String labelColumn, String valueColumn, String condition) {
		return null;
	}
}
