package pvcs.suite;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import pvcs.exception.PvcsIoException;

/**
 * BaseTransactionIo maintains the transaction state of the PvcsEntityCore
 * to which it is associated.
 *
 */

public class BaseTransactionIo implements PvcsTransactionIo
{
    // Associated PvcsEntityCore
    protected PvcsEntityCore m_entity;

    // Inherited comment.
    public void init(PvcsEntityCore pce)
    {
        m_entity = pce;
    }

    // Inherited comment.
    public boolean inTransaction()
    {
        // check transaction state for this session
        Object key = getSessionKey();
        // Transactions are kept per client session in a table shared through the locator, so one
        // entity's view depends on the calling session.
        return getTransactionTable().containsKey(key);
    }

    // Inherited comment.
    public void beginTransaction()
    {
        Object sesskey = getSessionKey();
        Hashtable tt = getTransactionTable();

        PvcsTransaction trans;
        trans = (PvcsTransaction)tt.get(sesskey);
        // The first begin for a session creates the outermost transaction; every later begin only
        // raises its count, so each begin needs a matching endTransaction.
        if (trans == null)
        {
            // No current transaction; start one
            trans = new PvcsTransaction();
            // increment the count for this transaction
            trans.setCount(1);
            // start a transaction for this session.  This transaction
            // is the outermost transaction in the nest of transactions.
            tt.put(sesskey,trans);
            // return
            return;
        }

        // Transaction already in effect; update nesting count.
        trans.setCount(trans.getCount()+1);
    }


    // Inherited comment.
    public void newTransaction()
        throws PvcsNoNestedTransException
    {
        Object sesskey = getSessionKey();
        Hashtable tt = getTransactionTable();

        // obtain any current transactions for this session.
        PvcsTransaction trans = (PvcsTransaction)tt.get(sesskey);
        if (trans == null)
        {
            // With nothing to nest into, this acts like beginTransaction.
            PvcsTransaction newtrans = new PvcsTransaction();
            // increment nesting count for new transaction
            newtrans.setCount(1);
            // start new transaction.  This new transaction will,
            // of course, be the sole transaction of the OUTERMOST
            // transaction nesting.
            tt.put(sesskey,newtrans);
            return;
        }

        // Push current transaction down.  When the new transaction is
        // ended completely (ref count goes to zero), the original
        // transaction will be resumed.
        PvcsTransaction newtrans = new PvcsTransaction(trans);
        // nesting into what is the equivalent of a new transaction,
        // then set the count to 1.
        newtrans.setCount(1);
        // Replaces the session's entry; the outer transaction can be reached only through the
        // nested link until this one is ended.
        tt.put(sesskey,newtrans);
    }


    // Inherited comment.
    public void saveChanges()
            throws PvcsIoException, IOException
    {
        Object sesskey = getSessionKey();
        PvcsTransaction trans =
                (PvcsTransaction)getTransactionTable().get(sesskey);
        // Saving outside a transaction is an error; saving does not end the transaction or unlock
        // anything.
        if (trans == null)
        {
            throw new PvcsNotInTransactionException();
        }

        // save the changes for all registered transaction supports.
        Enumeration enu = trans.getSupportList();
        while (enu.hasMoreElements())
        {
            PvcsTransactionSupport psupp =
                    (PvcsTransactionSupport)enu.nextElement();
            psupp.saveChanges();
        }

        return;
    }


    // Inherited comment.
    public void mergeChanges()
            throws PvcsNoNestedTransException
    {
        Object sesskey = getSessionKey();
        Hashtable tt = getTransactionTable();
        PvcsTransaction trans = (PvcsTransaction)tt.get(sesskey);

        // sanity check to make sure that there *is* a transaction
        if (trans == null)
        {
            throw new PvcsNotInTransactionException();
        }

        // Fetch previous transaction, if any
        PvcsTransaction prev = trans.getNestedTransaction();

        // if there is no previous transaction, just return
        if (prev == null)
        {
            // In the outermost transaction there is nothing to merge into, so the call does
            // nothing and the count is unchanged.
            return;
        }

        // place all the supports contained in the current transaction
        // into the previous transaction.

        for (Enumeration enu = trans.getSupportList();
             enu.hasMoreElements(); )
        {
            PvcsTransactionSupport psupp =
                    (PvcsTransactionSupport)enu.nextElement();
            // Supports from the inner transaction move outward so the outer transaction saves and
            // unlocks them.
            prev.addSupport(psupp);
        }

        // adjust the ref-count of the PREVIOUS transaction
        prev.setCount(prev.getCount() + trans.getCount());

        // reset the state of the previous transaction to be this
        // session's current transaction
        tt.put(sesskey,prev);

        return;
    }


    // Inherited comment.
    public void endTransaction()
    {
        Object sesskey = getSessionKey();
        Hashtable tt = getTransactionTable();
        PvcsTransaction trans = (PvcsTransaction)tt.get(sesskey);

        // sanity check to make sure that there *is* a transaction
        if (trans == null)
        {
            throw new PvcsNotInTransactionException();
        }

        // if the nested count is greater than 1, reduce the count
        // and return
        if (trans.getCount() > 1)
        {
            // Simply nesting.
            trans.setCount(trans.getCount()-1);
            // reduce the count
            // return
            return;
        }

        // unlock any required PvcsEntityCores held on behalf of this
        // transaction
        Enumeration enu = trans.getSupportList();
        while (enu.hasMoreElements())
        {
            PvcsTransactionSupport psupp =
                    (PvcsTransactionSupport)enu.nextElement();
            // Locks are released only at the last end, not by saveChanges, so saved entities stay
            // locked until then.
            psupp.unlock();
        }

        // if there are still other nested transactions, start a
        // metaphorical NEW transaction. In other words, start up
        // the outer nesting.
        PvcsTransaction prev = trans.getNestedTransaction();
        // there is no outer nesting, remove this session's transaction
        // from the transaction table.
        if (prev == null) tt.remove(sesskey);
        // otherwise, reset the state of the transaction table for
        // this session to be this session's current transaction.
        else tt.put(sesskey,prev);
        // return.
        return;
    }


    // Inherited comment.
    public Enumeration getSupportList()
    {
        Object key = getSessionKey();

        PvcsTransaction trans =
                (PvcsTransaction)getTransactionTable().get(key);

        // Reading the support list outside a transaction is an error, not an empty list.
        if (trans == null)
        {
            throw new PvcsNotInTransactionException();
        }
        return trans.getSupportList();
    }


    // Inherited comment.
    public void addTransactionSupport(PvcsTransactionSupport supp)
    {
        Object key = getSessionKey();

        PvcsTransaction trans =
                (PvcsTransaction)getTransactionTable().get(key);

        if (trans == null)
        {
            throw new PvcsNotInTransactionException();
        }

        // add the support to the list of registered supports
        trans.addSupport(supp);
    }


    // Helper routine - returns key used to filter our session state
    // of the transaction table.
    public Object getSessionKey()
    {
        // get the client session associated with this SuiteSystem
        // get the session key of the client session
        return m_entity.getId().getLocator().getSystem().getClientSessionKey();
    }


    // Helper routine - returns a hashtable which essentially is the
    // state of the transaction system of the suite.
    public Hashtable getTransactionTable()
    {
        // The table is shared by all entities of the same locator, so transaction state crosses
        // entities within one session.
        return m_entity.getId().getLocator().getTransactionTable();
    }


}
