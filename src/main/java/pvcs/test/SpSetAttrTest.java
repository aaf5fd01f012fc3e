/*
 * Calls the stored function SP_SETATTR_STRVALUE with one numeric, two long and one string argument
 * in a manual transaction, prints the row count and the returned number, and commits. The call
 * runs on a thin-driver connection, while parameter metadata is read through a second, ODBC
 * connection.
 */
package pvcs.test;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;

public class SpSetAttrTest  implements pvcs.suite.io.sql.PvcsSchemaId {

	public static void main(String args[]) {
		try {
			Connection conn = DriverManager.getConnection("jdbc:oracle:thin:@db.example:1526:orcl","pvcsuser","<password>");
			DatabaseMetaData dbMeta = DriverManager.getConnection("jdbc:odbc:oracle72","pvcsuser","<password>").getMetaData();
			ResultSet params = dbMeta.getProcedureColumns(null, "PVCSUSER", "SP_SETATTR_STRVALUE", null);
			conn.setAutoCommit(false);
			CallableStatement callable = conn.prepareCall("{? = call DEVUSER.SP_SETATTR_STRVALUE(?,?,?,?)}");
			
			// return parameter
			params.next();
			System.out.println("Param info for: " + params.getString(4));
			int jdbcType = params.getShort(6);
			int precision = params.getInt(8);
			// The return slot is registered with the type (column 6) and precision (column 8) from
			// the first metadata row, which describes the function result.
			callable.registerOutParameter(1, jdbcType, precision);
			
			// 1st arg
			params.next();
			System.out.println("Param info for: " + params.getString(4));
			BigDecimal bd = new BigDecimal(83);
			callable.setObject(2, bd, params.getShort(6), params.getInt(8)); 
			
			// 2nd arg
			params.next();
			System.out.println("Param info for: " + params.getString(4));		
			// For arguments 2 to 4 the metadata row is advanced and its name printed, but the
			// value is bound with a fixed setter instead of the reported type.
			callable.setLong(3, 2);
			
			// 3rd arg
			params.next();
			System.out.println("Param info for: " + params.getString(4));		
			callable.setLong(4, 1);
			
			// 4th arg
			params.next();
			System.out.println("Param info for: " + params.getString(4));		
			callable.setString(5, "new name from test program 7");
			
			int rowCount = callable.executeUpdate();
			System.out.println("RowCount: " + rowCount);
			
			Number result = (Number)callable.getObject(1);
			System.out.println("Procedure returned: " + result);
			conn.commit();
		}
		catch (Exception ex) {
			System.out.println(ex);
			ex.printStackTrace();
		}
	}

}
