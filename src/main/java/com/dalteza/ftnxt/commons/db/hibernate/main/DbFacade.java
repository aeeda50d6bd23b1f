/*
 * Base for per-entity data access: it turns xwork Action forms or existing structures into
 * BaseStructure records and hands them to one private CommonDbLogic for insert, update,
 * enable/disable, delete and queries. Subclasses supply the conversion through the abstract
 * createStructure and getIds hooks. They may also override createMultiStructures, createCriteria
 * and makeQryForSrchSpecial, whose defaults return null, so the methods calling them return null
 * or 0. The entity name is held both here, for building HQL aggregate queries, and in the
 * CommonDbLogic, so it should change only through setStructureName.
 */
package com.dalteza.ftnxt.commons.db.hibernate.main;

import com.opensymphony.xwork2.Action;
import com.dalteza.ftnxt.commons.db.hibernate.exceptions.DBException;
import com.dalteza.ftnxt.commons.db.hibernate.exceptions.InvalidInputException;
import com.dalteza.ftnxt.commons.db.hibernate.structure.BaseStructure;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.criterion.Criterion;

/**
 * This class duplicates the CommonDbLogic class at the moment
 */
public abstract class DbFacade {

	/**
	 * Entity name placed after "from" in the HQL built by selectMax, selectMin, selectCount and
	 * createId.
	 */
	protected String structureName = null;
	protected Class<?> structureClass;
	/**
	 * Created and configured in the constructor; every database call made by this class goes
	 * through it.
	 */
	private CommonDbLogic commonDbLogic = null;

	/**
	 * Passed as the type argument to the creation hooks so a subclass can tell which operation a
	 * structure is built for; activateMultiple passes TYPE_DISABLE and the delete paths pass
	 * TYPE_DEL.
	 */
	public final String TYPE_ADD = "add";
	public final String TYPE_MOD = "modify";
	public final String TYPE_DISABLE = "disable";
	public final String TYPE_DEL = "delete";
	public final String TYPE_VIEW = "view";

	public DbFacade(String name, Class<?> strClass) {
		structureName = name;
		structureClass = strClass;
		// Each facade owns a separate CommonDbLogic, configured with the same name and class as
		// this object.
		commonDbLogic = new CommonDbLogic();
		commonDbLogic.setStructureClass(strClass);
		commonDbLogic.setStructureName(name);
	}

	public int insert(Action form, String... otherParams)
			throws DBException, InvalidInputException {
		// Returns the count from insertToDb; insertAndGet runs the same steps but returns the
		// built structure instead.
		BaseStructure baseStructure = createStructure(form, TYPE_ADD, otherParams);
		int result = commonDbLogic.insertToDb(baseStructure);
		return result;
	}

	public int insert(BaseStructure baseStructure, String... otherParams) throws DBException, InvalidInputException {
		BaseStructure newStructure = createStructure(baseStructure, TYPE_ADD, otherParams);
		int result = commonDbLogic.insertToDb(newStructure);
		return result;
	}

	public BaseStructure insertAndGet(Action form, String... otherParams) throws DBException, InvalidInputException {
		BaseStructure baseStructure = createStructure(form, TYPE_ADD, otherParams);
		commonDbLogic.insertToDb(baseStructure);
		return baseStructure;
	}

	public BaseStructure insertAndGet(BaseStructure structure, String... otherParams) throws DBException, InvalidInputException {
		BaseStructure baseStructure = createStructure(structure, TYPE_ADD, otherParams);
		commonDbLogic.insertToDb(baseStructure);
		return baseStructure;
	}

	/**
	 * Inserts the parent, then walks its child sets by index from 0 until getSecStructure returns
	 * null, giving each child the parent's primary key as its foreign key before inserting it.
	 * Returns 1 whenever no exception is thrown, whatever the individual counts are.
	 */
	@Deprecated
	public int insertOneToMany(BaseStructure primStructure, String... otherParams)
			throws DBException, InvalidInputException {
		int result = 0;
		primStructure = insertAndGet(primStructure, otherParams);
		int index = 0;
		Set<BaseStructure> secondaryTbls = primStructure.getSecStructure(index);
		// Read after the parent has been inserted, so every child set gets the key of the stored
		// parent.
		String primaryKey = primStructure.getPrimaryKey();
		while (secondaryTbls != null) {
			for (BaseStructure secTbl : secondaryTbls) {
				secTbl.setForeignKey(primaryKey);
				commonDbLogic.insertToDb(secTbl);
			}
			index++;
			secondaryTbls = primStructure.getSecStructure(index);
		}
		result = 1;
		return result;
	}

	public int[] insertAll(Action form, String... otherParams) throws DBException, InvalidInputException {
		List<BaseStructure> baseStructures = createMultiStructures(form, TYPE_ADD, otherParams);
		// createMultiStructures returns null unless a subclass overrides it, so without an
		// override this returns null and nothing is written.
		if (baseStructures == null) {
			return null;
		}
		return commonDbLogic.insertAllToDb(baseStructures);
	}

	public int[] insertAll(List<BaseStructure> baseStructures) throws DBException,
			InvalidInputException {
		if (baseStructures == null) {
			return null;
		}
		return commonDbLogic.insertAllToDb(baseStructures);
	}

	public int[] updateAll(List<BaseStructure> baseStructures) throws DBException,
			InvalidInputException {
		if (baseStructures == null) {
			return null;
		}
		return commonDbLogic.updateAllInDb(baseStructures);
	}

	public int update(Action form, String... otherParams) throws DBException, InvalidInputException {
		BaseStructure baseStructure = createStructure(form, TYPE_MOD, otherParams);
		// A null structure from the hook is reported as 0 rows updated; the BaseStructure overload
		// below does not make this check.
		if (baseStructure == null) {
			return 0;
		}
		return commonDbLogic.updateInDb(baseStructure);
	}

	public int update(BaseStructure baseStructure, String... otherParams) throws DBException, InvalidInputException {
		BaseStructure newStructure = createStructure(baseStructure, TYPE_MOD, otherParams);
		int result = commonDbLogic.updateInDb(newStructure);
		return result;
	}

	public int[] activateMultiple(Action form, boolean activate, String... otherParams)
			throws DBException, InvalidInputException {
		// Builds the affected records from the form; each gets delFlag 0 when activate is true and
		// 1 otherwise, plus an update stamp.
		List<BaseStructure> baseStructureList = createMultiStructures(form, TYPE_DISABLE, otherParams);
		if (baseStructureList == null) {
			return null;
		}
		for (BaseStructure bs : baseStructureList) {
			if (activate) {
				bs.setDelFlag(0);
			} else {
				bs.setDelFlag(1);
			}
			// otherParams must hold at least one value, the updater name; calling with none throws
			// ArrayIndexOutOfBoundsException.
			bs.setUpdatedBy(otherParams[0]);
			bs.setUpdatedDate(new Date());
		}
		return commonDbLogic.updateAllInDb(baseStructureList);
	}

	public int activateSingle(String id, boolean activate)
			throws DBException, InvalidInputException {
		// Loads the current record, changes only its delFlag and writes it back; unlike
		// activateMultiple, no updater or update date is set.
		BaseStructure baseStructure = loadData(id);
		if (activate) {
			baseStructure.setDelFlag(0);
		} else {
			baseStructure.setDelFlag(1);
		}
		return commonDbLogic.updateInDb(baseStructure);
	}

	public int activateSingle(int id, boolean activate)
			throws DBException, InvalidInputException {
		BaseStructure baseStructure = loadData(id);
		if (activate) {
			baseStructure.setDelFlag(0);
		} else {
			baseStructure.setDelFlag(1);
		}
		return commonDbLogic.updateInDb(baseStructure);
	}

	public BaseStructure loadData(String id) throws DBException, InvalidInputException {
		return commonDbLogic.loadData(id);
	}

	public BaseStructure loadData(int id) throws DBException, InvalidInputException {
		return commonDbLogic.loadData(id);
	}

	/**
	 * A call with only a form binds here rather than to the varargs overload, because Java prefers
	 * the fixed-arity method; this one deletes by the IDs from getIds.
	 */
	public int[] deleteAll(Action form) throws DBException, InvalidInputException {
		List<String> ids = getIds(form, TYPE_DEL);
		if (ids == null) {
			return null;
		}
		return commonDbLogic.deleteFromDb(ids);
	}

	/**
	 * Deletes whole structures built by createMultiStructures; returns null when that hook gives
	 * null, as it does by default.
	 */
	public int[] deleteAll(Action form, String... otherParams) throws DBException,
			InvalidInputException {
		List<BaseStructure> baseStructures = createMultiStructures(form, TYPE_DEL, otherParams);
		if (baseStructures == null) {
			return null;
		}
		return commonDbLogic.deleteAllFromDb(baseStructures);
	}

	@Deprecated
	public int deleteByCriteria(Action form, String... otherParams)
			throws DBException {
		// With the default createCriteria this returns 0 without touching the database.
		Map<String, String> criteria = createCriteria(form, TYPE_DEL, otherParams);
		if (criteria != null) {
			return commonDbLogic.deleteByCriteria(criteria);
		}
		return 0;
	}

	public List<?> selectAll(boolean isDistinct) throws DBException {
		return commonDbLogic.selectAll(isDistinct);
	}

	protected List<?> selectByQuery(String query, boolean isDistinct)
			throws DBException {
		return commonDbLogic.selectByQuery(query, isDistinct);
	}

	public String selectMax(String columnName) throws DBException {
		// For structure name Item and column price the query reads "select max(tblA.price) from
		// Item tblA"; the single aggregate value is returned as a string, or null when it is null.
		String query = new StringBuilder("select max(tblA.").append(columnName).append(") from ")
				.append(structureName).append(" tblA").toString();
		List<?> result = commonDbLogic.selectByQuery(query, false);
		if (result.get(0) == null) {
			return null;
		}
		return result.get(0).toString();
	}

	public String selectMin(String columnName) throws DBException {
		// Same shape as selectMax, with min in place of max.
		String query = new StringBuilder("select min(tblA.").append(columnName).append(") from ")
				.append(structureName).append(" tblA").toString();
		List<?> result = commonDbLogic.selectByQuery(query, false);
		if (result.get(0) == null) {
			return null;
		}
		return result.get(0).toString();
	}

	public String selectCount(String columnName) throws DBException {
		// Same shape as selectMax, with count in place of max.
		String query = new StringBuilder("select count(tblA.").append(columnName).append(") from ").append(structureName).append(" tblA")
				.toString();
		List<?> result = commonDbLogic.selectByQuery(query, false);
		if (result.get(0) == null) {
			return null;
		}
		return result.get(0).toString();
	}

	public List<?> selectByLimit(int pageSize, int pageNumber, boolean isDistinct)
			throws DBException {
		return commonDbLogic.selectByLimit(pageSize, pageNumber, isDistinct);
	}

	public List<?> selectByLimit(int pageSize, int pageNumber, String query, boolean isDistinct)
			throws DBException {
		return commonDbLogic.selectByLimit(pageSize, pageNumber, query, isDistinct);
	}

	public List<?> searchSpecial(String createdBy, Date createdAt,
			String modifyBy, Date modifyAt, boolean active, boolean ascending)
			throws DBException {
		// makeQryForSrchSpecial returns null by default, so both searchSpecial overloads return
		// null unless a subclass supplies a query.
		String query = makeQryForSrchSpecial(createdBy, createdAt, modifyBy, modifyAt, active, ascending);
		if (query != null) {
			List<?> list = commonDbLogic.selectByQuery(query, false);
			return list;
		}
		return null;
	}

	public List<?> searchSpecial(String createdBy, Date createdAt,
			String modifyBy, Date modifyAt, boolean active, boolean ascending,
			int pageSize, int pageNumber) throws DBException {
		String query = makeQryForSrchSpecial(createdBy, createdAt, modifyBy,
				modifyAt, active, ascending);
		if (query != null) {
			// The paged overload hands the same query to selectByLimit with the given page size
			// and page number.
			List<?> list = commonDbLogic.selectByLimit(pageSize, pageNumber, query,
					false);
			return list;
		}
		return null;
	}

	/**
	 * Builds the query used by searchSpecial; subclasses override this.
	 *
	 * @return the query, or null if not supported
	 */
	protected String makeQryForSrchSpecial(String createdBy,
			Date createdAt, String modifyBy, Date modifyAt, boolean active,
			boolean ascending) {
		return null;
	}

	/**
	 *
	 * @return the next ID
	 * @throws DBException
	 */
	protected int createId(String columnName) throws DBException {
		// The next ID is the column maximum plus one: a maximum of 41 gives 42, and a null
		// maximum, as from an empty table, gives 1. The maximum must parse as an int.
		String query = new StringBuilder("select max(tblA.").append(columnName).append(") from ")
				.append(structureName).append(" tblA").toString();
		List<?> result = commonDbLogic.selectByQuery(query, false);
		if (result.get(0) == null) {
			return 1;
		}
		return Integer.parseInt(result.get(0).toString()) + 1;
	}

	/**
	 * Optional hook for the batch paths insertAll, activateMultiple and deleteAll; the default
	 * null makes each of them return null.
	 */
	protected List<BaseStructure> createMultiStructures(Action form, String type,
			String... otherParams) throws DBException, InvalidInputException {
		return null;
	}

	@Deprecated
	protected Map<String, String> createCriteria(Action form, String type,
			String... otherParams) throws DBException {
		return null;
	}

	/**
	 * Required hook turning a form into a record for the operation named by type; insert passes
	 * TYPE_ADD and update passes TYPE_MOD.
	 */
	protected abstract BaseStructure createStructure(Action form, String type,
			String... otherParams) throws DBException, InvalidInputException;

	/**
	 * Same as above, but starting from an existing structure; the returned structure, not the
	 * argument, is what gets written.
	 */
	protected abstract BaseStructure createStructure(BaseStructure baseStructure, String type,
			String... otherParams) throws DBException, InvalidInputException;

	/**
	 * Supplies the IDs that deleteAll(Action) deletes; a null list makes that method return null.
	 */
	protected abstract List<String> getIds(Action form, String type) throws DBException;

	public abstract List<?> selectAsLabelValue(String labelColumn,
			String valueColumn, String condition) throws DBException;

	public int getActualCount() {
		return commonDbLogic.getActualCount();
	}

	public void setStructureName(String structureName) {
		// Updates both copies of the name so the HQL built here and the calls through
		// commonDbLogic keep naming the same entity.
		this.structureName = structureName;
		this.commonDbLogic.setStructureName(structureName);
	}

	/**
	 * Executes a native SQL query with the given parameters.
	 */
	public List<?> executeNativeQuery(String nativeSql, Map<String, String> entity)
			throws DBException {

		return commonDbLogic.executeNativeQuery(nativeSql, entity);
	}

	/**
	 * Executes a native SQL insert/update/delete statement with the given parameters.
	 */
	public int executeNativeQueryAddMod(String nativeSql, Map<String, String> entity)
			throws DBException {

		return commonDbLogic.executeNativeQueryAddMod(nativeSql, entity);
	}

	/**
	 * Executes an HQL statement.
	 */
	public int executeHQLQuery(String hqlQuery) throws DBException {
		return commonDbLogic.executeHQLQuery(hqlQuery);
	}

	/**
	 * select data using this method
	 */
	public List<?> selectByCriteria(Criterion... restrictions)
			throws DBException, InvalidInputException {
		return this.commonDbLogic.selectByCriteria(restrictions);
	}

	public List<?> selectByCriteria(Criterion restriction) throws DBException, InvalidInputException {
		return this.commonDbLogic.selectByCriteria(restriction);
	}

	public Criteria getCriteria(Criterion restriction) throws DBException, InvalidInputException {
		return this.commonDbLogic.getCriteria(restriction);
	}

	public Criteria getCriteria(Criterion... restrictions) throws DBException, InvalidInputException {
		return this.commonDbLogic.getCriteria(restrictions);
	}

}
