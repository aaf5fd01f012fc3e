/*
 * Helper interface for transaction control: it begins, saves and ends transactions, and registers
 * PvcsTransactionSupport objects. newTransaction and mergeChanges can throw
 * PvcsNoNestedTransException when nesting is not supported.
 */
package pvcs.suite;

public interface PvcsTransactionIo extends PvcsHelper {
public boolean inTransaction();
/**
 * Begin a transaction
 */
public void beginTransaction();
public void newTransaction() throws pvcs.suite.PvcsNoNestedTransException;
public void saveChanges() throws pvcs.exception.PvcsIoException, java.io.IOException;
public void mergeChanges() throws pvcs.suite.PvcsNoNestedTransException;
public void endTransaction();
public java.util.Enumeration getSupportList();

public void addTransactionSupport(pvcs.suite.PvcsTransactionSupport transSupport);
}
