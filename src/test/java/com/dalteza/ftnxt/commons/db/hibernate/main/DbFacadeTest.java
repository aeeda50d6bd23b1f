/*
 * Runs DbFacade through ItemFacade and PartFacade against the mapped tables, clearing both before
 * each test. The tables start empty, so createId hands out 1, 2, 3 in insert order and tests can
 * load items by those ids. Helpers build items and parts by hand, insert named items through a
 * form and reduce results to names. The tests cover writes, soft activation, deletes, paging, HQL,
 * native SQL and criteria queries. They also show failed batches rolled back whole and the cause
 * and class name that the facade exceptions carry.
 */
package com.dalteza.ftnxt.commons.db.hibernate.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dalteza.ftnxt.commons.db.hibernate.example.Item;
import com.dalteza.ftnxt.commons.db.hibernate.example.ItemFacade;
import com.dalteza.ftnxt.commons.db.hibernate.example.ItemForm;
import com.dalteza.ftnxt.commons.db.hibernate.example.Part;
import com.dalteza.ftnxt.commons.db.hibernate.example.PartFacade;
import com.dalteza.ftnxt.commons.db.hibernate.exceptions.DBException;
import com.dalteza.ftnxt.commons.db.hibernate.exceptions.InvalidInputException;
import com.dalteza.ftnxt.commons.db.hibernate.structure.BaseStructure;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.hibernate.NonUniqueObjectException;
import org.hibernate.ObjectNotFoundException;
import org.hibernate.QueryException;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.stat.Statistics;
import org.junit.Before;
import org.junit.Test;

public class DbFacadeTest {

	/**
	 * JUnit makes a new test instance per method, so the facades are new each time and
	 * setStructureName in one test does not reach another.
	 */
	private final ItemFacade items = new ItemFacade();
	private final PartFacade parts = new PartFacade();

	@Before
	public void emptyTables() throws Exception {
		// Parts are cleared before the items whose id they hold.
		items.executeHQLQuery("delete Part");
		items.executeHQLQuery("delete Item");
	}

	private static Item item(int id, String name) {
		Item item = new Item();
		item.setId(id);
		item.setName(name);
		return item;
	}

	private static Part part(String code) {
		Part part = new Part();
		part.setCode(code);
		return part;
	}

	/**
	 * Ids come from createId, so on emptied tables the names get ids 1..n in the order given.
	 */
	private void insertItems(String... names) throws Exception {
		ItemForm form = new ItemForm();
		form.getNames().addAll(Arrays.asList(names));
		items.insertAll(form, "admin");
	}

	/**
	 * Casts every row to Item, so it suits only entity results, not projections.
	 */
	private static List<Object> names(List<?> structures) {
		List<Object> names = new ArrayList<Object>();
		for (Object structure : structures) {
			names.add(((Item) structure).getName());
		}
		return names;
	}

	private Item load(int id) throws Exception {
		return (Item) items.loadData(id);
	}

	@Test
	public void insertFromFormThenLoadAndListThroughTheSameFacade() throws Exception {
		ItemForm form = new ItemForm();
		form.setName("bolt");
		// The table is empty, so the form's item gets id 1.
		assertEquals(1, items.insert(form, "admin"));
		assertEquals("admin", load(1).getUpdatedBy());
		assertEquals(Arrays.asList("bolt"), names(items.selectAll(false)));

		assertEquals(1, items.insert(item(2, "nut")));
		// insertAndGet hands back the structure it stored, stamped with the given user.
		Item washer = (Item) items.insertAndGet(item(3, "washer"), "clerk");
		assertEquals("clerk", washer.getUpdatedBy());
		assertEquals(Arrays.asList("bolt", "nut", "washer"), names(items.selectAll(false)));
	}

	@Test
	public void insertAllFromFormAndList() throws Exception {
		ItemForm form = new ItemForm();
		form.getNames().addAll(Arrays.asList("a", "b"));
		// One count per structure; a and b take ids 1 and 2, which leaves 3 free for c.
		assertArrayEquals(new int[] {1, 1}, items.insertAll(form, "admin"));
		items.insertAll(Arrays.<BaseStructure>asList(item(3, "c")));
		assertEquals(Arrays.asList("a", "b", "c"), names(items.selectAll(false)));
	}

	@Test
	public void insertOneToManyGivesChildrenTheParentKey() throws Exception {
		Item frame = item(7, "frame");
		frame.setParts(new HashSet<BaseStructure>(Arrays.<BaseStructure>asList(part("left"), part("right"))));
		// The count is for the parent alone; each part receives String.valueOf(7) as its foreign
		// key.
		assertEquals(1, items.insertOneToMany(frame, "admin"));
		assertEquals("frame", load(7).getName());
		assertEquals("7", ((Part) parts.loadData("left")).getItemId());
		assertEquals("7", ((Part) parts.loadData("right")).getItemId());
	}

	@Test
	public void updateFromFormOrStructure() throws Exception {
		insertItems("a", "b");
		ItemForm form = new ItemForm();
		form.setId("1");
		form.setName("x");
		assertEquals(1, items.update(form, "clerk"));
		assertEquals("x", load(1).getName());
		// A form without an id yields no structure, so nothing is updated.
		assertEquals(0, items.update(new ItemForm()));

		assertEquals(1, items.update(item(2, "y")));
		assertEquals(Arrays.asList("x", "y"), names(items.selectAll(false)));
	}

	@Test
	public void updateAllInOneTransaction() throws Exception {
		insertItems("a", "b");
		assertArrayEquals(new int[] {1, 1},
				items.updateAll(Arrays.<BaseStructure>asList(item(1, "x"), item(2, "y"))));
		assertEquals(Arrays.asList("x", "y"), names(items.selectAll(false)));
	}

	@Test
	public void activateAndDisable() throws Exception {
		insertItems("a", "b");
		parts.insertAll(Arrays.<BaseStructure>asList(part("p")));

		// false disables by setting delFlag to 1; parts are addressed by their string code.
		assertEquals(1, items.activateSingle(1, false));
		assertEquals(1, load(1).getDelFlag());
		assertEquals(1, parts.activateSingle("p", false));
		assertEquals(1, parts.loadData("p").getDelFlag());

		ItemForm form = new ItemForm();
		form.getIds().addAll(Arrays.asList("1", "2"));
		assertArrayEquals(new int[] {1, 1}, items.activateMultiple(form, false, "clerk"));
		assertEquals(1, load(2).getDelFlag());
		// true sets delFlag back to 0 and stamps the user and date from the call.
		assertArrayEquals(new int[] {1, 1}, items.activateMultiple(form, true, "clerk"));
		assertEquals(0, load(1).getDelFlag());
		assertEquals("clerk", load(1).getUpdatedBy());
		assertNotNull(load(1).getUpdatedDate());
	}

	@Test
	public void loadByIntOrStringId() throws Exception {
		insertItems("a");
		parts.insertAll(Arrays.<BaseStructure>asList(part("p")));
		assertEquals("a", load(1).getName());
		// A missing int id loads as null rather than throwing.
		assertNull(items.loadData(2));
		assertEquals("p", ((Part) parts.loadData("p")).getCode());
	}

	@Test
	public void deleteByIdsFromForm() throws Exception {
		insertItems("a", "b", "c");
		ItemForm form = new ItemForm();
		form.getIds().addAll(Arrays.asList("1", "3"));
		// Ids 1 and 3 are removed, leaving only b with id 2.
		assertArrayEquals(new int[] {1, 1}, items.deleteAll(form));
		assertEquals(Arrays.asList("b"), names(items.selectAll(false)));
	}

	@Test
	public void deleteGivenRecords() throws Exception {
		insertItems("a", "b", "c");
		ItemForm form = new ItemForm();
		form.getIds().add("2");
		assertArrayEquals(new int[] {1}, items.deleteAll(form, "clerk"));
		// CommonDbLogic deletes a loaded record directly and returns its row count.
		assertEquals(1, new CommonDbLogic().deleteFromDb(load(3)));
		assertEquals(Arrays.asList("a"), names(items.selectAll(false)));
	}

	@Test
	public void deleteByCriteriaMatchesValueOrNull() throws Exception {
		// Item 2 has a null name so that the null criterion has a row to match.
		items.insertAll(Arrays.<BaseStructure>asList(item(1, "a"), item(2, null), item(3, "b")));
		ItemForm form = new ItemForm();
		form.setName("a");
		assertEquals(1, items.deleteByCriteria(form));
		form.setName(null);
		// A null name matches the row whose name is null.
		assertEquals(1, items.deleteByCriteria(form));
		assertEquals(Arrays.asList("b"), names(items.selectAll(false)));
	}

	@Test
	public void selectAllWithCount() throws Exception {
		insertItems("a", "b");
		assertEquals(Arrays.asList("a", "b"), names(items.selectAll(true)));
		// After selectAll(true), getActualCount reports the number of rows read.
		assertEquals(2, items.getActualCount());
	}

	@Test
	public void selectByHqlQuery() throws Exception {
		insertItems("b", "a");
		// An HQL projection returns the bare name strings, not Items.
		assertEquals(Arrays.asList("a", "b"), items.selectByQuery("select name from Item order by name", false));
		assertEquals(2, items.getActualCount());
	}

	@Test
	public void maxMinCountAndNextId() throws Exception {
		// An empty table gives a null max, and createId then starts at 1.
		assertNull(items.selectMax("id"));
		assertEquals(1, items.createId("id"));
		items.insertAll(Arrays.<BaseStructure>asList(item(3, "a"), item(41, "b")));
		// Max, min and count come back as strings; createId is max plus one, so 41 gives 42.
		assertEquals("41", items.selectMax("id"));
		assertEquals("3", items.selectMin("id"));
		assertEquals("2", items.selectCount("id"));
		assertEquals(42, items.createId("id"));
	}

	@Test
	public void onePageWithTotalCount() throws Exception {
		insertItems("a", "b", "c", "d", "e");
		// Page 3 with 2 rows per page starts at row 5 of 5, giving only e. getActualCount stays at
		// the full total of 5, not the page length.
		assertEquals(Arrays.asList("e"), names(items.selectByLimit(2, 3, false)));
		assertEquals(5, items.getActualCount());
		assertEquals(Arrays.asList("c", "d"), names(items.selectByLimit(2, 2, "from Item order by id", false)));
		assertEquals(5, items.getActualCount());
		assertEquals(Arrays.asList("e"), names(items.selectByLimit(2, 3, "from Item order by id", false)));
		// Page 4 would start at row 7, beyond the 5 rows, so the list is empty while the total is
		// still 5.
		assertEquals(Collections.emptyList(), items.selectByLimit(2, 4, "from Item order by id", false));
		assertEquals(5, items.getActualCount());
	}

	@Test
	public void searchSpecialThroughTheSubclassQuery() throws Exception {
		insertItems("a", "b", "c");
		items.activateSingle(2, false);
		// Item 2 is disabled, so the active rows are a and c, and descending id order gives c then
		// a.
		assertEquals(Arrays.asList("c", "a"), names(items.searchSpecial(null, null, null, null, true, false)));
		// The trailing pair reads as page size and page number, as in selectByLimit. Page 2 of
		// size 1 over a, c is c.
		assertEquals(Arrays.asList("c"), names(items.searchSpecial(null, null, null, null, true, true, 1, 2)));
		assertEquals(Arrays.asList("b"), names(items.searchSpecial(null, null, null, null, false, true, 5, 1)));
	}

	@Test
	public void nativeSelectOfRowsAndEntities() throws Exception {
		insertItems("a", "b");
		HbmSession hbmSession = new HbmSession();
		// The session is opened only to reach the factory statistics and is released before they
		// are cleared. That keeps its own open and close out of the counts below.
		Statistics statistics = hbmSession.getSession().getSessionFactory().getStatistics();
		hbmSession.releaseSession();
		statistics.setStatisticsEnabled(true);
		statistics.clear();
		// A null alias map returns the scalar column values.
		assertEquals(Arrays.asList("a", "b"), items.executeNativeQuery("select NAME from ITEM order by ID", null));
		List<?> entities = items.executeNativeQuery("select {i.*} from ITEM i order by i.ID",
				Collections.singletonMap("i", Item.class.getName()));
		assertEquals(Arrays.asList("a", "b"), names(entities));
		// Each native query opened and closed exactly one session.
		assertEquals(2, statistics.getSessionOpenCount());
		assertEquals(2, statistics.getSessionCloseCount());
	}

	@Test
	public void nativeWrite() throws Exception {
		insertItems("a", "b");
		// A native write returns the number of rows it changed.
		assertEquals(2, items.executeNativeQueryAddMod("update ITEM set NAME = upper(NAME)", null));
		assertEquals(Arrays.asList("A", "B"), names(items.selectAll(false)));
		assertEquals(2, items.executeNativeQueryAddMod("delete from ITEM", null));
		assertEquals("0", items.selectCount("id"));
	}

	@Test
	public void hqlUpdateAndDelete() throws Exception {
		insertItems("a", "b");
		assertEquals(2, items.executeHQLQuery("update Item set name = upper(name)"));
		assertEquals(Arrays.asList("A", "B"), names(items.selectAll(false)));
		assertEquals(2, items.executeHQLQuery("delete Item"));
		assertEquals("0", items.selectCount("id"));
	}

	@Test
	public void selectByCriteriaAndFinishReturnedCriteria() throws Exception {
		insertItems("a", "b", "a");
		assertEquals(Arrays.asList("b"), names(items.selectByCriteria(Restrictions.eq("name", "b"))));
		assertEquals(Arrays.asList("a"),
				names(items.selectByCriteria(Restrictions.eq("name", "a"), Restrictions.gt("id", 1))));

		// getCriteria returns an unfinished criteria that the caller can order and project. Ids 3
		// and 1 are named a.
		assertEquals(Arrays.asList(3, 1),
				items.getCriteria(Restrictions.eq("name", "a")).addOrder(Order.desc("id"))
						.setProjection(Projections.property("id")).list());
		// rowCount yields a Long; only ids 2 and 3 lie strictly between 1 and 4.
		assertEquals(Arrays.asList(2L),
				items.getCriteria(Restrictions.gt("id", 1), Restrictions.lt("id", 4))
						.setProjection(Projections.rowCount()).list());
	}

	@Test
	public void facadePointedAtAnotherEntity() throws Exception {
		parts.insertAll(Arrays.<BaseStructure>asList(part("p"), part("q")));
		// Renaming the structure points the same facade's queries at Part, so counting uses Part's
		// code property.
		items.setStructureName("Part");
		assertEquals("2", items.selectCount("code"));
		assertEquals(2, items.selectByLimit(5, 1, false).size());
		assertTrue(items.selectByLimit(5, 1, false).get(0) instanceof Part);
	}

	@Test
	public void failedBatchInsertIsRolledBackWhole() throws Exception {
		try {
			// The same id twice in one batch fails inside the session with
			// NonUniqueObjectException, wrapped by CommonDbLogic.
			items.insertAll(Arrays.<BaseStructure>asList(item(1, "a"), item(1, "b")));
			fail("duplicate id in the batch");
		} catch (DBException e) {
			assertTrue(e.getCause() instanceof NonUniqueObjectException);
			assertEquals(CommonDbLogic.class.getName(), e.getClassName());
		}
		// Nothing from the failed batch remains, not even the first item.
		assertEquals("0", items.selectCount("id"));

		items.insert(item(2, "b"));
		try {
			// Item 3 is written before the clash on id 2 and is still rolled back.
			items.insertAll(Arrays.<BaseStructure>asList(item(3, "c"), item(2, "d")));
			fail("id 2 is taken");
		} catch (DBException expected) {
		}
		assertEquals(Arrays.asList("b"), names(items.selectAll(false)));
	}

	@Test
	public void badIdDeletesNothing() throws Exception {
		insertItems("a", "b");
		ItemForm form = new ItemForm();
		form.getIds().addAll(Arrays.asList("1", "9"));
		try {
			// Id 9 does not exist, and id 1 stays even though it came first.
			items.deleteAll(form);
			fail("no record 9");
		} catch (DBException e) {
			assertTrue(e.getCause() instanceof ObjectNotFoundException);
		}
		assertEquals(Arrays.asList("a", "b"), names(items.selectAll(false)));

		// A non-numeric id fails at parsing and arrives as InvalidInputException instead of
		// DBException.
		form.getIds().set(1, "x");
		try {
			items.deleteAll(form);
			fail("x is not an id");
		} catch (InvalidInputException e) {
			assertTrue(e.getCause() instanceof NumberFormatException);
			assertEquals(CommonDbLogic.class.getName(), e.getClassName());
		}
		assertEquals(Arrays.asList("a", "b"), names(items.selectAll(false)));
	}

	@Test
	public void badHqlReachesTheCallerAsDBException() throws Exception {
		try {
			items.selectByQuery("from Nothing", false);
			fail("Nothing is not mapped");
		} catch (DBException e) {
			assertTrue(e.getCause() instanceof QueryException);
			assertEquals(CommonDbLogic.class.getName(), e.getClassName());
		}
	}
}
