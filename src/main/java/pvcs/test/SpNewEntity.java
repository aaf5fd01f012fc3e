/*
 * Calls the stored function SP_NEWENTITY through JDBC with two fixed numeric arguments inside a
 * manual transaction, prints the row count and the returned number, then commits. The types and
 * precisions used for the call come from the database's procedure-column metadata rather than
 * being hard-coded.
 */
package pvcs.test;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;

public class SpNewEntity  implements pvcs.suite.io.sql.PvcsSchemaId {

	public static void main(String args[]) {
		try {
			Connection conn = DriverManager.getConnection("jdbc:odbc:oracle72","pvcsuser","<password>");
			DatabaseMetaData dbMeta = DriverManager.getConnection("jdbc:odbc:oracle72","pvcsuser","<password>").getMetaData();
			ResultSet params = dbMeta.getProcedureColumns(null, "PVCSUSER", "SP_NEWENTITY", null);
			conn.setAutoCommit(false);
			CallableStatement callable = conn.prepareCall("{? = call SP_NEWENTITY(?,?)}");
			
			// return parameter
			params.next();
			// getProcedureColumns lists the return value first and then the parameters in call
			// order, so three next() calls line up with placeholders 1, 2 and 3; column 4 is the
			// name, 6 the JDBC type and 8 the precision.
			System.out.println("Param info for: " + params.getString(4));
			int jdbcType = params.getShort(6);
			int precision = params.getInt(8);
			callable.registerOutParameter(1, jdbcType, precision);
			
			// 1st arg
			params.next();
			System.out.println("Param info for: " + params.getString(4));
			BigDecimal bd = new BigDecimal(501);
			callable.setObject(2, bd, params.getShort(6), params.getInt(8)); 
			
			// 2nd arg
			params.next();
			System.out.println("Param info for: " + params.getString(4));		
			bd = new BigDecimal(8);
			callable.setObject(3, bd, params.getShort(6), params.getInt(8));
			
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
