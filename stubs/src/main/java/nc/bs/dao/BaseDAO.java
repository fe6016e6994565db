// Stand-in for the host: the server's data access object, over standin.Database.
package nc.bs.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import nc.jdbc.framework.SQLParameter;
import nc.jdbc.framework.processor.ResultSetProcessor;
import nc.vo.pub.SuperVO;
import nc.vo.pub.lang.UFDateTime;
import standin.Database;

/**
 * Each call opens and closes its own connection here, so separate calls share no transaction,
 * unlike the host, where a server call's data access runs in the container's transaction.
 */
public class BaseDAO {

	public Object executeQuery(String sql, ResultSetProcessor processor) throws DAOException {
		return executeQuery(sql, null, processor);
	}

	public Object executeQuery(String sql, SQLParameter param, ResultSetProcessor processor) throws DAOException {
		try {
			Connection con = Database.open();
			try {
				PreparedStatement ps = prepare(con, sql, param);
				ResultSet rs = ps.executeQuery();
				return processor.handleResultSet(rs);
			} finally {
				con.close();
			}
		} catch (SQLException e) {
			throw new DAOException(e.getMessage(), e);
		}
	}

	public int executeUpdate(String sql) throws DAOException {
		return executeUpdate(sql, null);
	}

	public int executeUpdate(String sql, SQLParameter param) throws DAOException {
		try {
			Connection con = Database.open();
			try {
				return prepare(con, sql, param).executeUpdate();
			} finally {
				con.close();
			}
		} catch (SQLException e) {
			throw new DAOException(e.getMessage(), e);
		}
	}

	/** Inserts the VO into its table (every column the VO has a value for); gives it a new key, dr 0 and ts. */
	public String insertVO(SuperVO vo) throws DAOException {
		if (vo.getPrimaryKey() == null || vo.getPrimaryKey().length() == 0) {
			vo.setPrimaryKey(Database.newKey());
		}
		vo.setAttributeValue("dr", Integer.valueOf(0));
		vo.setAttributeValue("ts", new UFDateTime());
		List<String> columns = new ArrayList<String>();
		SQLParameter param = new SQLParameter();
		StringBuilder marks = new StringBuilder();
		for (String column : columns(vo.getTableName())) {
			Object value = vo.getAttributeValue(column);
			if (value != null) {
				columns.add(column);
				param.addParam(value);
				marks.append(marks.length() == 0 ? "?" : ",?");
			}
		}
		executeUpdate("insert into " + vo.getTableName() + " (" + join(columns, ",") + ") values (" + marks + ")", param);
		return vo.getPrimaryKey();
	}

	/** Writes every column of the VO's row by its key, with a new ts. */
	public int updateVO(SuperVO vo) throws DAOException {
		vo.setAttributeValue("ts", new UFDateTime());
		List<String> sets = new ArrayList<String>();
		SQLParameter param = new SQLParameter();
		for (String column : columns(vo.getTableName())) {
			if (!column.equalsIgnoreCase(vo.getPKFieldName()) && !column.equalsIgnoreCase("dr")) {
				sets.add(column + "=?");
				param.addParam(vo.getAttributeValue(column));
			}
		}
		param.addParam(vo.getPrimaryKey());
		return executeUpdate("update " + vo.getTableName() + " set " + join(sets, ",") + " where " + vo.getPKFieldName()
				+ "=?", param);
	}

	/** The lower-case column names of a table. */
	public List<String> columns(String table) throws DAOException {
		try {
			Connection con = Database.open();
			try {
				ResultSetMetaData meta = con.createStatement().executeQuery("select * from " + table + " where 1=0")
						.getMetaData();
				List<String> names = new ArrayList<String>();
				for (int i = 1; i <= meta.getColumnCount(); i++) {
					names.add(meta.getColumnName(i).toLowerCase());
				}
				return names;
			} finally {
				con.close();
			}
		} catch (SQLException e) {
			throw new DAOException(e.getMessage(), e);
		}
	}

	private static PreparedStatement prepare(Connection con, String sql, SQLParameter param) throws SQLException {
		PreparedStatement ps = con.prepareStatement(sql);
		for (int i = 0; param != null && i < param.getCountParams(); i++) {
			Object value = param.get(i);
			if (value != null && value.getClass().getName().startsWith("nc.vo.pub.lang.")) {
				value = value.toString();
			}
			ps.setObject(i + 1, value);
		}
		return ps;
	}

	private static String join(List<String> parts, String sep) {
		StringBuilder sb = new StringBuilder();
		for (String part : parts) {
			sb.append(sb.length() == 0 ? "" : sep).append(part);
		}
		return sb.toString();
	}
}
