/*
 * Supplies the data binding mapper for this app package. It maps no layouts of its own and reports
 * the base adapters library mapper as its single dependency, so that mapper handles the binding
 * lookups that reach it.
 */
package dk.galvidex.patienthaandbogen;

import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    static {
        new SparseIntArray(0);
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> list = new ArrayList<>(1);
        list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return list;
    }
}
