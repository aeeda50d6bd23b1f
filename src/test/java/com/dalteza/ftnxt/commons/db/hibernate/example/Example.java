/*
 * Drives the item facade end to end: it inserts from a form, inserts a batch of names, then
 * inserts an item whose part is written after it. It then lists, counts, pages, filters and
 * deletes items, printing each result. The finally block closes the session factory even when a
 * step throws.
 */
package com.dalteza.ftnxt.commons.db.hibernate.example;

import com.dalteza.ftnxt.commons.db.hibernate.main.HbmSession;
import com.dalteza.ftnxt.commons.db.hibernate.structure.BaseStructure;

import java.util.Arrays;
import java.util.HashSet;

import org.hibernate.criterion.Restrictions;

/**
 * <br><i><b>Purpose: </b>
 * <br>	Plays the application: writes a few items through the facade, reads them back and prints
 * <br>	what comes back, then closes the session factory.</i>
 *
 *
 */
public class Example {

	public static void main(String[] args) throws Exception {
		ItemFacade items = new ItemFacade();
		try {
			ItemForm form = new ItemForm();
			form.setName("bolt");
			System.out.println("insert(form): " + items.insert(form, "admin"));
			form.getNames().addAll(Arrays.asList("nut", "washer"));
			System.out.println("insertAll(form): " + Arrays.toString(items.insertAll(form, "admin")));

			Item frame = new Item();
			// selectMax returns the largest id as a string, so it is parsed and incremented. The
			// inserts above leave at least one row, so it is not null here.
			frame.setId(Integer.parseInt(items.selectMax("id")) + 1);
			frame.setName("frame");
			Part left = new Part();
			left.setCode("frame-left");
			frame.setParts(new HashSet<BaseStructure>(Arrays.asList(left)));
			System.out.println("insertOneToMany: " + items.insertOneToMany(frame, "admin"));
			// The part is read back by its code to show that insertOneToMany copied the item's key
			// into it.
			System.out.println("part of item " + ((Part) new PartFacade().loadData("frame-left")).getItemId());

			for (Object row : items.selectAll(false)) {
				Item item = (Item) row;
				System.out.println("item " + item.getId() + " " + item.getName());
			}
			System.out.println("count " + items.getActualCount() + ", max id " + items.selectMax("id"));
			// The first argument is the page size and the second the page number, so this asks for
			// rows 3 and 4.
			System.out.println("page 2 of 2: " + items.selectByLimit(2, 2, false).size() + " item(s)");
			System.out.println("named nut: "
					+ items.selectByCriteria(Restrictions.eq("name", "nut")).size() + " item(s)");
			form.getIds().add("1");
			System.out.println("deleteAll(form) ids [1]: " + Arrays.toString(items.deleteAll(form)));
			System.out.println("left: " + items.selectCount("id") + " item(s)");
		} finally {
			HbmSession.releaseFactory();
		}
	}
}
