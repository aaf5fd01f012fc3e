/*
 * Reads and writes IndiusArray entries as Booleans by index; a null entry reads as false, so
 * isFalse is also true for unset slots.
 */
package pvcs.util;

public class BooleanArray extends IndiusArray {
    public Boolean getBooleanValue(int index) {
        Object value = getValue(index);
        if (value == null) return Boolean.FALSE;
        return (Boolean) value;
    }

    public boolean isTrue(int index) {
        return getBooleanValue(index).booleanValue();
    }

    public boolean isFalse(int index) {
        return !isTrue(index);
    }

    public void setTrue(int index) {
        setValue(index, Boolean.TRUE);
    }

    public void setFalse(int index) {
        setValue(index, Boolean.FALSE);
    }
}
