package com.dalteza.ftnxt.commons.db.hibernate.main;

import com.dalteza.ftnxt.commons.db.hibernate.exceptions.DBException;
import com.dalteza.ftnxt.commons.db.hibernate.exceptions.InvalidInputException;
import com.dalteza.ftnxt.commons.db.hibernate.structure.BaseStructure;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Criterion;
import org.hibernate.transform.DistinctRootEntityResultTransformer;
import org.hibernate.transform.ResultTransformer;

/**
 * 
 * <br><i><b>Purpose: </b>
 * <br>	Server Side Logic to perform DB operations(CRUD) efficiently.</i>
 * 
 *
 */
public class CommonDbLogic {

	/**
	 * HQL entity name written into the query text by deleteByCriteria and by selectByLimit without
	 * a query; set it before calling them.
	 */
	private String structureName = null;
	/**
	 * Mapped class used by the Criteria, get and id-based delete calls; it must be set before
	 * those methods run.
	 */
	private Class<?> structureClass;
	/**
	 * Row count from the last selectAll, selectByQuery or selectByLimit on this instance; the
	 * criteria-based selects leave it untouched. Concurrent calls on one object overwrite each
	 * other's value.
	 */
	private int actualCount = 0;

	@Override
	protected void finalize() {
	}

	/**
	 * Insert data into DB.
	 * 
	 * @param baseStructure BaseStructure.
	 * @return int Success count of insert operation
	 * @throws DBException	DB exceptions
	 * 
	 */
	public int insertToDb(BaseStructure baseStructure) throws DBException {
		Transaction transaction = null;
		HbmSession hibernateUtil = null;
		try {
			hibernateUtil = new HbmSession();
			Session session = hibernateUtil.getSession();

			transaction = session.beginTransaction();
			session.save(baseStructure);
			transaction.commit();
		} catch (HibernateException e) {
			if (transaction != null) {
				transaction.rollback();
				hibernateUtil.getSession().clear();
			}
			// Rollback runs only if beginTransaction returned a transaction, and clears the session
			// so that releasing it flushes nothing that was rolled back; finally releases the
			// session on success and failure alike. The write methods below repeat this pattern.
			throw new DBException("", getClass(), e);
		} finally {
			if (hibernateUtil != null) {
				hibernateUtil.releaseSession();
				hibernateUtil = null;
			}

			transaction = null;
		}
		// Success always returns 1; a failure throws DBException after rollback instead of
		// returning 0.
		return 1;
	}

	/**
	 * Insert data into DB.
	 * 
	 * @param baseStructures List of BaseStructure.
	 * @return array of Success count of insert operation
	 * @throws DBException	DB exceptions
	 * 
	 */
	public int[] insertAllToDb(List<BaseStructure> baseStructures) throws DBException {
		Transaction transaction = null;
		HbmSession hibernateUtil = null;
		// Sized before the try, so a null list throws NullPointerException before any session
		// opens; an empty list still begins and commits an empty transaction.
		int[] resultCount = new int[baseStructures.size()];
		try {
			hibernateUtil = new HbmSession();
			Session session = hibernateUtil.getSession();

			transaction = session.beginTransaction();
			int i = 0;
			for (BaseStructure bs:baseStructures) {
				session.save(bs);
				// A slot becomes 1 only after its save. A HibernateException rolls back the whole
				// batch and throws, so a returned array is always all ones.
				resultCount[i++] = 1;
			}
			transaction.commit();
			return resultCount;
		} catch (HibernateException e) {
			if (transaction != null) {
				transaction.rollback();
				hibernateUtil.getSession().clear();
			}
			throw new DBException("", getClass(), e);
		} finally {
			if (hibernateUtil != null) {
				hibernateUtil.releaseSession();
				hibernateUtil = null;
			}

			transaction = null;
		}
	}

	/**
	 * Update data in DB.
	 * 
	 * @param baseStructure BaseStructure.
	 * @return int Success count of update operation
	 * @throws DBException	DB exceptions
	 * 
	 */
	public int updateInDb(BaseStructure baseStructure) throws DBException {
		Transaction transaction = null;
		HbmSession hibernateUtil = null;
		try {
			hibernateUtil = new HbmSession();
			Session session = hibernateUtil.getSession();

			transaction = session.beginTransaction();
			session.update(baseStructure);
			transaction.commit();
		} catch (HibernateException e) {
			if (transaction != null) {
				transaction.rollback();
				hibernateUtil.getSession().clear();
			}
			throw new DBException("", getClass(), e);
		} finally {
			if (hibernateUtil != null) {
				hibernateUtil.releaseSession();
				hibernateUtil = null;
			}

			transaction = null;
		}
		return 1;
	}

	/**
	 * Update data in DB.
	 * 
	 * @param baseStructures List of BaseStructure.
	 * @return int array Success count of update operation
	 * @throws DBException	DB exceptions
	 * 
	 */
	public int[] updateAllInDb(List<BaseStructure> baseStructures) throws DBException {
		Transaction transaction = null;
		HbmSession hibernateUtil = null;
		int[] resultCount = new int[baseStructures.size()];
		try {
			hibernateUtil = new HbmSession();
			Session session = hibernateUtil.getSession();

			transaction = session.beginTransaction();
			int i = 0;
			for (BaseStructure baseStructure : baseStructures) {
				session.update(baseStructure);
				resultCount[i++] = 1;
			}
			transaction.commit();
			return resultCount;
		} catch (HibernateException e) {
			if (transaction != null) {
				transaction.rollback();
				hibernateUtil.getSession().clear();
			}
			throw new DBException("", getClass(), e);
		} finally {
			if (hibernateUtil != null) {
				hibernateUtil.releaseSession();
				hibernateUtil = null;
			}

			transaction = null;
		}
	}

	/**
	 * Delete data from DB.
	 * 
	 * @param baseStructure
	 * @return Success count
	 * @throws DBException	DB exceptions
	 * 
	 */
	@Deprecated
	public int deleteFromDb(BaseStructure baseStructure) throws DBException {
		Transaction transaction = null;
		HbmSession hibernateUtil = null;
		try {
			hibernateUtil = new HbmSession();
			Session session = hibernateUtil.getSession();

			transaction = session.beginTransaction();
			session.delete(baseStructure);
			transaction.commit();
		} catch (HibernateException e) {
			if (transaction != null) {
				transaction.rollback();
				hibernateUtil.getSession().clear();
			}
			throw new DBException("", getClass(), e);
		} finally {
			if (hibernateUtil != null) {
				hibernateUtil.releaseSession();
				hibernateUtil = null;
			}

			transaction = null;
		}
		return 1;
	}

	/**
	 * Delete data from DB.
	 * 
	 * @param ids
	 * @return Success count
	 * @throws DBException	DB exceptions
	 * @throws InvalidInputException 
	 * 
	 */
	public int[] deleteFromDb(List<String> ids) throws DBException, InvalidInputException {
		Transaction transaction = null;
		HbmSession hibernateUtil = null;
		// A null list throws NullPointerException here, outside the try, before any session opens.
		int[] resultCount = new int[ids.size()];
		try {
			hibernateUtil = new HbmSession();
			Session session = hibernateUtil.getSession();

			transaction = session.beginTransaction();
			int i = 0;
			for (String id : ids) {
				// Each id must be a decimal int string. A bad one raises NumberFormatException,
				// which rolls back the deletes already issued and surfaces as
				// InvalidInputException.
				BaseStructure bs = (BaseStructure) session.load(structureClass, Integer.parseInt(id));
				session.delete(bs);
				resultCount[i++] = 1;
			}
			transaction.commit();
			return resultCount;
		} catch (HibernateException e) {
			if (transaction != null) {
				transaction.rollback();
				hibernateUtil.getSession().clear();
			}
			throw new DBException("", getClass(), e);
		} catch (NumberFormatException e) {
			if (transaction != null) {
				transaction.rollback();
				hibernateUtil.getSession().clear();
			}
			throw new InvalidInputException("", getClass(), e);
		} finally {
			if (hibernateUtil != null) {
				hibernateUtil.releaseSession();
				hibernateUtil = null;
			}

			transaction = null;
		}
	}

	/**
	 * Delete data from DB.
	 * 
	 * @param baseStructures
	 * @return Success count
	 * @throws DBException	DB exceptions
	 * @throws InvalidInputException 
	 * 
	 */
	public int[] deleteAllFromDb(List<BaseStructure> baseStructures) throws DBException, InvalidInputException {
		Transaction transaction = null;
		HbmSession hibernateUtil = null;
		int[] resultCount = new int[baseStructures.size()];
		try {
			hibernateUtil = new HbmSession();
			Session session = hibernateUtil.getSession();

			transaction = session.beginTransaction();
			int i = 0;
			for (BaseStructure bs:baseStructures) {
				session.delete(bs);
				resultCount[i++] = 1;
			}
			transaction.commit();
			return resultCount;
		} catch (HibernateException e) {
			if (transaction != null) {
				transaction.rollback();
				hibernateUtil.getSession().clear();
			}
			throw new DBException("", getClass(), e);
		} catch (NumberFormatException e) {
			if (transaction != null) {
				transaction.rollback();
			}
			throw new InvalidInputException("", getClass(), e);
		} finally {
			if (hibernateUtil != null) {
				hibernateUtil.releaseSession();
				hibernateUtil = null;
			}

			transaction = null;
		}
	}

	/**
	 * Delete data from DB.
	 * 
	 * @param criteria map of field name and value to match
	 * @return Success count
	 * @throws DBException	DB exceptions
	 * 
	 */
	public int deleteByCriteria(Map<String, String> criteria) throws DBException {
		HbmSession hibernateUtil = null;
		Transaction transaction = null;
		int result = 0;
		try {
			// Builds HQL such as, for {name="a", code=null, type="b"}: delete <structureName> tbl1
			// where (tbl1.name = :value0 ) and (tbl1.code is NULL ) and (tbl1.type = :value1 ).
			// Clause order follows the map's iteration order. An empty map adds no where clause,
			// so every row of the entity is deleted.
			StringBuffer query = new StringBuffer();
			query.append("delete ");
			// If setStructureName was never called, StringBuffer appends the text "null" here.
			query.append(this.structureName);
			query.append(" tbl1");

			// Values are bound as named parameters value0, value1, ...
			List<String> values = new ArrayList<String>();

			// This is dynamic query generation logic
			if (!criteria.isEmpty()) {
				query.append(" where ");
				boolean criteriaAdded = false;
				for (String fieldName:criteria.keySet()) {
					if (criteriaAdded) {
						query.append(" and ");
					}
					query.append(" (");
					query.append("tbl1.");
					// Field names go into the query text as given; only non-null values are bound
					// as parameters.
					query.append(fieldName);

					String value = criteria.get(fieldName);
					if (value != null) {
						query.append(" = :value");
						// The index is taken before values.add, so value0, value1, ... match list
						// positions in the binding loop below; null values take no index.
						query.append(values.size());
						query.append(" ");
						values.add(value);
					} else {
						query.append(" is NULL ");
					}
					query.append(")");
					criteriaAdded = true;
				}
			}

			// Create query and assign input parameters
			hibernateUtil = new HbmSession();
			Session session = hibernateUtil.getSession();
			transaction = session.beginTransaction();
			Query hqlQry = session.createQuery(query.toString());
			for (int i = 0; i < values.size(); i++) {
				hqlQry.setParameter("value" + i, values.get(i));
			}
			// executeUpdate returns the number of rows deleted, which becomes the method result.
			result = hqlQry.executeUpdate();
			transaction.commit();
		} catch (HibernateException e) {
			if (transaction != null) {
				transaction.rollback();
			}
			throw new DBException("", getClass(), e);
		} finally {
			if (hibernateUtil != null) {
				hibernateUtil.releaseSession();
				hibernateUtil = null;
			}
		} // try-catch-finally ends
		return result;
	}

	/**
	 * Load All data from DB
	 * 
	 * @param boolean to select duplicate values or not
	 * @return Object List
	 * @throws DBException	DB exceptions
	 * 
	 */
	public List<?> selectAll(boolean isDistinct) throws DBException {
		HbmSession hibernateUtil = null;
		// Reset first so a failed call leaves actualCount at 0, not the previous total.
		this.actualCount = 0;
		try {
			hibernateUtil = new HbmSession();
			Session session = hibernateUtil.getSession();
			Criteria criteria = session.createCriteria(this.getStructureClass());
			List<?> list = criteria.list();
			if (list != null) {
				if (isDistinct) {
					// DistinctRootEntityResultTransformer drops repeated references to the same
					// entity instance and keeps first-seen order.
					list = getDistinctListFromResult(list);
				}
				// Counted after de-duplication, so actualCount matches the size of the returned
				// list.
				this.actualCount = list.size();
			} else
				this.actualCount = 0;
			return list;
		} catch (HibernateException e) {
			throw new DBException("", getClass(), e);
		} catch (Exception e) {
			throw new DBException("", getClass(), e);
		} finally {
			if (hibernateUtil != null) {
				hibernateUtil.releaseSession();
				hibernateUtil = null;
			}
		}
	}

	/**
	 * Loads data based on query from DB
	 * 
	 * @param query
	 * @param boolean to select duplicate values or not.
	 * @return Object list
	 * @throws DBException	DB exceptions
	 * 
	 */
	public List<?> selectByQuery(String query, boolean isDistinct) throws DBException {
		HbmSession hibernateUtil = null;
		this.actualCount = 0;
		try {
			hibernateUtil = new HbmSession();
			Session session = hibernateUtil.getSession();

			Query hqlQuery = session.createQuery(query);
			List<?> list = hqlQuery.list();
			if (list != null) {
				if (isDistinct) {
					list = getDistinctListFromResult(list);
				}
				this.actualCount = list.size();
			} else
				this.actualCount = 0;
			return list;
		} catch (HibernateException e) {
			throw new DBException("", getClass(), e);
		} finally {
			if (hibernateUtil != null) {
				hibernateUtil.releaseSession();
				hibernateUtil = null;
			}
		}
	}

	/**
	 * Loads one page of data from DB.
	 * 
	 * @param pageSize page size
	 * @param pageNumber page number
	 * @param boolean to select duplicate or distinct values
	 * @return Object List
	 * @throws DBException	DB exceptions
	 * 
	 */
	public List<?> selectByLimit(int pageSize, int pageNumber, boolean isDistinct) throws DBException {
		HbmSession hibernateUtil = null;
		this.actualCount = 0;
		try {
			hibernateUtil = new HbmSession();
			Session session = hibernateUtil.getSession();

			Query hqlQuery = session.createQuery(new StringBuilder(" from ").append(this.structureName).toString());
			// The whole table is loaded once only to fill actualCount with the total row count;
			// the page itself comes from the second list() call.
			List<?> list = hqlQuery.list();
			if (list != null) {
				if (isDistinct) {
					list = this.getDistinctListFromResult(list);
				}
				this.actualCount = list.size();
			} else
				this.actualCount = 0;

			// pageNumber is 1-based: pageSize 20 and pageNumber 3 give offset 40, which is rows 40
			// to 59.
			hqlQuery.setFirstResult((pageNumber - 1) * pageSize);
			hqlQuery.setMaxResults(pageSize);
			list = hqlQuery.list();
			// De-duplication here runs on the page after the limit, so a page can hold fewer than
			// pageSize rows.
			if (isDistinct) {
				list = this.getDistinctListFromResult(list);
			}
			return list;
		} catch (HibernateException e) {
			throw new DBException("", getClass(), e);
		} finally {
			if (hibernateUtil != null) {
				hibernateUtil.releaseSession();
				hibernateUtil = null;
			}
		}
	}

	/**
	 * Loads data based on query from DB
	 * 
	 * @param page size
	 * @param page number
	 * @param query
	 * @param boolean to select duplicate values or not.
	 * @return Object list
	 * @throws DBException	DB exceptions
	 * 
	 */
	public List<?> selectByLimit(int pageSize, int pageNumber, String query, boolean isDistinct) throws DBException {
		HbmSession hibernateUtil = null;
		this.actualCount = 0;
		try {
			hibernateUtil = new HbmSession();
			Session session = hibernateUtil.getSession();

			Query hqlQuery = session.createQuery(query);
			List<?> list = hqlQuery.list();
			if (list != null) {
				if (isDistinct) {
					list = getDistinctListFromResult(list);
				}
				this.actualCount = list.size();
			} else
				this.actualCount = 0;

			// Paging is done on the fetched list. For example, actualCount 45, pageSize 20 and
			// pageNumber 3 give offset 40; the size is trimmed to 5, so the result is subList(40,
			// 45).
			int offset = Math.min((pageNumber - 1) * pageSize, this.actualCount);
			hqlQuery.setFirstResult(offset);
			if ((this.actualCount - offset) < pageSize) {
				pageSize = (this.actualCount - offset);
			}
			// A page past the last one comes back empty. A pageNumber below 1 makes subList throw
			// an unchecked exception that is not wrapped in DBException.
			list = list.subList(offset, offset + pageSize);
			return list;
		} catch (HibernateException e) {
			throw new DBException("", getClass(), e);
		} finally {
			if (hibernateUtil != null) {
				hibernateUtil.releaseSession();
				hibernateUtil = null;
			}
		}
	}

	/**
	 * Run custom modification like delete and update operation using native SQL.
	 * 
	 * @param nativeSql
	 * @param entity Map of entity and its corresponding structure to be used in select.
	 * @return
	 * @throws DBException	DB exceptions.
	 * 
	 */
	public int executeNativeQueryAddMod(String nativeSql, Map<String, String> entity) throws DBException {
		HbmSession hbmSession = null;
		Transaction transaction = null;
		int insertCount = 0;
		try {
			hbmSession = new HbmSession();
			Session session = hbmSession.getSession();
			transaction = session.beginTransaction();

			SQLQuery query = session.createSQLQuery(nativeSql);
			if (entity != null) {
				Set<String> keys = entity.keySet();
				for (String key:keys) {
					// Each key is the SQL alias and its value is the mapped entity name passed to
					// addEntity.
					query.addEntity(key, entity.get(key));
				}
			}

			insertCount = query.executeUpdate();
			transaction.commit();

		} catch (HibernateException e) {
			if (transaction != null) {
				transaction.rollback();
			}
			throw new DBException("", getClass(), e);
		} finally {
			if (hbmSession != null) {
				hbmSession.releaseSession();
				hbmSession = null;
			}

			transaction = null;
		}
		return insertCount;
	}

	/**
	 * Run query using Native SQL.
	 * 
	 * @param nativeSql
	 * @param entity Map of entity and its corresponding structure to be used in select.
	 * @return
	 * @throws DBException	DB exceptions.
	 * 
	 */
	public List<?> executeNativeQuery(String nativeSql, Map<String, String> entity) throws DBException {
		List<?> list = null;
		HbmSession hibernateUtil = null;
		try {
			hibernateUtil = new HbmSession();
			Session session = hibernateUtil.getSession();

			SQLQuery query = session.createSQLQuery(nativeSql);
			if (entity != null) {
				Set<String> keys = entity.keySet();
				for (String key:keys) {
					query.addEntity(key, entity.get(key));
				}
			}

			list = query.list();
		} catch (HibernateException e) {
			throw new DBException("", getClass(), e);
		} finally {
			if (hibernateUtil != null) {
				// Releasing the session detaches every entity it loaded, so the returned entities
				// are detached from it.
				hibernateUtil.releaseSession();
				hibernateUtil = null;
			}
		}
		return list;
	}

	/**
	 * Loads any base structure data from database
	 *
	 * @param id identifier of the structure from which data to be fetched
	 * @return BaseStructure itself
	 * @throws DBException	DB exceptions
	 * @throws InvalidInputException 
	 * 
	 */
	public BaseStructure loadData(String id) throws DBException, InvalidInputException {
		HbmSession hibernateUtil = null;
		try {
			hibernateUtil = new HbmSession();
			Session session = hibernateUtil.getSession();
			// The String is passed to get unchanged, so it must match the mapped identifier type
			// of structureClass.
			return (BaseStructure)session.get(structureClass, id);
		} catch (HibernateException e) {
			throw new DBException("", getClass(), e);
		} catch (NumberFormatException e) {
			throw new InvalidInputException("", getClass(), e);
		} finally {
			if (hibernateUtil != null) {
				hibernateUtil.releaseSession();
				hibernateUtil = null;
			}
		}
	}

	/**
	 * Loads any base structure data from database
	 *
	 * @param id identifier of the structure from which data to be fetched
	 * @return BaseStructure itself
	 * @throws DBException	DB exceptions
	 * @throws InvalidInputException 
	 * 
	 */
	public BaseStructure loadData(int id) throws DBException, InvalidInputException {
		HbmSession hibernateUtil = null;
		try {
			hibernateUtil = new HbmSession();
			Session session = hibernateUtil.getSession();
			// The int is boxed to Integer, so the mapped identifier must be of that type.
			return (BaseStructure)session.get(structureClass, id);
		} catch (HibernateException e) {
			throw new DBException("", getClass(), e);
		} catch (NumberFormatException e) {
			throw new InvalidInputException("", getClass(), e);
		} finally {
			if (hibernateUtil != null) {
				hibernateUtil.releaseSession();
				hibernateUtil = null;
			}
		}
	}

	/**
	 * Select records using the particular criteria for the structure 
	 * @param restriction
	 * @return
	 * @throws DBException
	 * @throws InvalidInputException
	 * 
	 */
	public List<?> selectByCriteria(Criterion restriction) throws DBException, InvalidInputException {
		HbmSession hibernateUtil = null;
		try {
			hibernateUtil = new HbmSession();
			Session session = hibernateUtil.getSession();
			Criteria criteria = session.createCriteria(this.structureClass);
			// A null restriction adds nothing, so every row of structureClass is returned.
			if (restriction != null) {
				criteria.add(restriction);
			}
			List<?> results = criteria.list();

			return results;
		} catch (HibernateException e) {
			throw new DBException(e.getMessage(), getClass(), e);
		} catch (NumberFormatException e) {
			throw new InvalidInputException(e.getMessage(), getClass(), e);
		} finally {
			if (hibernateUtil != null) {
				hibernateUtil.releaseSession();
				hibernateUtil = null;
			}
		}
	}

	/**
	 * Select records using the particular criteria for the structure 
	 * @param restrictions
	 * @return
	 * @throws DBException
	 * @throws InvalidInputException
	 * 
	 */
	public List<?> selectByCriteria(Criterion... restrictions) throws DBException, InvalidInputException {
		HbmSession hibernateUtil = null;
		try {
			hibernateUtil = new HbmSession();
			Session session = hibernateUtil.getSession();
			Criteria criteria = session.createCriteria(this.structureClass);
			// With no arguments, no restriction is added and every row is returned; several
			// restrictions are combined with AND.
			for (Criterion restriction:restrictions) {
				criteria.add(restriction);
			}

			return criteria.list();
		} catch (HibernateException e) {
			throw new DBException("", getClass(), e);
		} catch (NumberFormatException e) {
			throw new InvalidInputException("", getClass(), e);
		} finally {
			if (hibernateUtil != null) {
				hibernateUtil.releaseSession();
				hibernateUtil = null;
			}
		}
	}

	/**
	 * Constructs criteria to perform select operation on the base structure.
	 * But the resultant criteria has to be finalized before load; its session stays open for it.
	 * @param restrictions
	 * @return
	 * @throws DBException
	 * @throws InvalidInputException
	 * 
	 */
	public Criteria getCriteria(Criterion... restrictions) throws DBException, InvalidInputException {
		HbmSession hibernateUtil = null;
		try {
			hibernateUtil = new HbmSession();
			Session session = hibernateUtil.getSession();
			Criteria criteria = session.createCriteria(this.structureClass);
			for (Criterion restriction:restrictions) {
				criteria.add(restriction);
			}

			return criteria;
		} catch (HibernateException e) {
			throw new DBException("", getClass(), e);
		} catch (NumberFormatException e) {
			throw new InvalidInputException("", getClass(), e);
		}
	}

	/**
	 * Constructs criteria to perform select operation on the base structure.
	 * But the resultant criteria has to be finalized before load; its session stays open for it.
	 * @param restriction
	 * @return
	 * @throws DBException
	 * @throws InvalidInputException
	 * 
	 */
	public Criteria getCriteria(Criterion restriction) throws DBException, InvalidInputException {
		HbmSession hibernateUtil = null;
		try {
			hibernateUtil = new HbmSession();
			Session session = hibernateUtil.getSession();
			Criteria criteria = session.createCriteria(this.structureClass);
			if (restriction != null) {
				criteria.add(restriction);
			}

			return criteria;
		} catch (HibernateException e) {
			throw new DBException("", getClass(), e);
		} catch (NumberFormatException e) {
			throw new InvalidInputException("", getClass(), e);
		}
	}

	public int getActualCount() {
		return actualCount;
	}

	public void setActualCount(int actualCount) {
		this.actualCount = actualCount;
	}

	public String getStructureName() {
		return structureName;
	}

	public void setStructureName(String structureName) {
		this.structureName = structureName;
	}

	public Class<?> getStructureClass() {
		return structureClass;
	}

	public void setStructureClass(Class<?> structureClass) {
		this.structureClass = structureClass;
	}

	private List<?> getDistinctListFromResult(List<?> list) {
		ResultTransformer trans = DistinctRootEntityResultTransformer.INSTANCE;
		return trans.transformList(list);
	}

	/**
	 * run HQL query
	 * 
	 * @param hqlQuery
	 * @return
	 * @throws DBException
	 */
	public int executeHQLQuery(String hqlQuery) throws DBException {
		HbmSession hbmSession = null;
		Transaction transaction = null;
		int delCount = 0;
		try {
			hbmSession = new HbmSession();
			Session session = hbmSession.getSession();
			// The query is created before the transaction starts, so an error from createQuery
			// leaves transaction null and skips rollback.
			Query qry = session.createQuery(hqlQuery);
			transaction = session.beginTransaction();
			delCount = qry.executeUpdate();
			transaction.commit();
		} catch (HibernateException e) {
			if (transaction != null) {
				transaction.rollback();
			}
			throw new DBException("", getClass(), e);
		} finally {
			if (hbmSession != null) {
				hbmSession.releaseSession();
				hbmSession = null;
			}

			transaction = null;
		}
		return delCount;
	}
}// Class end
