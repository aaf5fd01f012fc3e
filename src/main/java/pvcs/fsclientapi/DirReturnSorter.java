package pvcs.fsclientapi;

import com.objectspace.jgl.BinaryPredicate;
import com.objectspace.jgl.adapters.IntArray;
import com.objectspace.jgl.algorithms.Sorting;

import java.text.Collator;

import pvcs.io.file.BriefStatInfo;
import pvcs.util.FastString;

public class DirReturnSorter
{


/**
 * Returns a new DirReturn with entries of type 1 (plain files) last, then each group by case-insensitive name.
 * A null input is returned as is; a null name array throws.
 */
public static DirReturn sort(DirReturn d, final Collator collator)
{
    if (d == null) return d;
    
    final  String[]       pathNames = d.getPathNames();
    final  BriefStatInfo[] stats     = d.getStats();
    final  int length = pathNames.length;
    // An index permutation is sorted so both arrays can be reordered together.
    int [] ia = new int[length];
    int i;
    for (i = 0; i < length; i++)
    {
        ia[i] = i;
    }
    
    Sorting.sort(new IntArray(ia), 
                 new BinaryPredicate (){
        public boolean execute(Object a, Object b)
        {
            int i1 = ((Integer)a).intValue();
            int i2 = ((Integer)b).intValue();
            
            BriefStatInfo s1 = stats[i1];
            BriefStatInfo s2 = stats[i2];
            boolean folder1 = (s1.getFileType() == 1);
            boolean folder2 = (s2.getFileType() == 1);
            // When only one is type 1, a precedes b exactly when b is the type 1 entry.
            if (folder1 == folder2)
            {
                return (FastString.compareToIgnoreCase(pathNames[i1], pathNames[i2]) < 0);
            }
            else return folder2;
        }
    });
    
    
    // Rebuilds both arrays from the sorted indices; for ia = {2,0,1}, ns = {names[2], names[0],
    // names[1]}.
    String[]         ns = new String        [length];
    BriefStatInfo[] ss = new BriefStatInfo[length];

    for (i = 0; i < length; i++) {
        ns[i] = pathNames[ia[i]];
        ss[i] = stats    [ia[i]];
    }
    return new DirReturn(ns, ss);
}
}
