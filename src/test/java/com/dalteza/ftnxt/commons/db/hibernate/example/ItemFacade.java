/*
 * Fits DbFacade to items. It builds one Item, or a batch of them, from an ItemForm and stamps each
 * with the writing user and the current date. It also supplies the ids, delete criteria and
 * special search query that the base class asks for. Items built for an add take fresh ids from
 * createId; other types read the ids in the form.
 */
package com.dalteza.ftnxt.commons.db.hibernate.example;

import com.dalteza.ftnxt.commons.db.hibernate.exceptions.DBException;
import com.dalteza.ftnxt.commons.db.hibernate.exceptions.InvalidInputException;
import com.dalteza.ftnxt.commons.db.hibernate.main.DbFacade;
import com.dalteza.ftnxt.commons.db.hibernate.structure.BaseStructure;
import com.opensymphony.xwork2.Action;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * <br><i><b>Purpose: </b>
 * <br>	The application's facade for items: builds items and ids from an ItemForm, the first
 * <br>	extra parameter naming the user who writes them.</i>
 *
 *
 */
public class ItemFacade extends DbFacade {

	public ItemFacade() {
		super("Item", Item.class);
	}

	@Override
	protected BaseStructure createStructure(Action form, String type, String... otherParams)
			throws DBException, InvalidInputException {
		// Any other Action fails this cast with a ClassCastException.
		ItemForm itemForm = (ItemForm) form;
		// A form without an id names no item to modify.
		if (TYPE_MOD.equals(type) && itemForm.getId() == null) {
			// DbFacadeTest shows update then reports 0 rows.
			return null;
		}
		Item item = new Item();
		// An add takes the next free id; any other type parses the form's id, which must be
		// numeric.
		item.setId(TYPE_ADD.equals(type) ? createId("id") : Integer.parseInt(itemForm.getId()));
		item.setName(itemForm.getName());
		// Both the form and the structure paths pass through the structure overload, so both get
		// the audit stamp.
		return createStructure(item, type, otherParams);
	}

	@Override
	protected BaseStructure createStructure(BaseStructure baseStructure, String type,
			String... otherParams) {
		// Without a user argument, updatedBy stays as it was on the structure.
		if (otherParams.length > 0) {
			baseStructure.setUpdatedBy(otherParams[0]);
		}
		baseStructure.setUpdatedDate(new Date());
		return baseStructure;
	}

	@Override
	protected List<BaseStructure> createMultiStructures(Action form, String type,
			String... otherParams) throws DBException, InvalidInputException {
		ItemForm itemForm = (ItemForm) form;
		List<BaseStructure> items = new ArrayList<BaseStructure>();
		if (TYPE_ADD.equals(type)) {
			// createId is called once and then counted up locally. No item of this batch is stored
			// yet, so the max id would not move between calls. With max id 5 and three names, the
			// ids are 6, 7 and 8.
			int id = createId("id");
			for (String name : itemForm.getNames()) {
				Item item = new Item();
				item.setId(id++);
				item.setName(name);
				items.add(createStructure(item, type, otherParams));
			}
		} else {
			// Each id is parsed and loaded, so a non-numeric id stops the whole list.
			for (String id : itemForm.getIds()) {
				items.add(loadData(Integer.parseInt(id)));
			}
		}
		return items;
	}

	@Override
	protected Map<String, String> createCriteria(Action form, String type, String... otherParams) {
		// singletonMap keeps a null name, and DbFacadeTest shows a null name then matches rows
		// whose name is null.
		return Collections.singletonMap("name", ((ItemForm) form).getName());
	}

	@Override
	protected List<String> getIds(Action form, String type) {
		return ((ItemForm) form).getIds();
	}

	@Override
	protected String makeQryForSrchSpecial(String createdBy, Date createdAt, String modifyBy,
			Date modifyAt, boolean active, boolean ascending) {
		// Active picks rows with delFlag 0 and inactive picks delFlag 1; ascending orders them by
		// id.
		return "from Item where delFlag = " + (active ? 0 : 1) + " order by id "
				+ (ascending ? "asc" : "desc");
	}

	@Override
	public List<?> selectAsLabelValue(String labelColumn, String valueColumn, String condition)
			throws DBException {
		return selectByQuery("select " + labelColumn + ", " + valueColumn + " from Item where "
				+ condition, false);
	}
}
