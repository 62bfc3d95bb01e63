/*
 * Array adapter that rejects null items and returns null for reads past the end instead of
 * throwing. Both bulk adds pass each element through the single-item add, so the null filter
 * covers them too.
 */
package dk.galvidex.sundhed.helper;

import android.content.Context;
import android.util.Log;
import android.widget.ArrayAdapter;

import java.util.Collection;

public abstract class SafeBaseAdapter<T> extends ArrayAdapter<T> {

	@Override
	public final void add(T object) {
		if (object != null) {
			super.add(object);
		} else {
			Log.e("temp", "tried to insert null item into array adapter");
		}
	}
	
	@Override
	public final void addAll(T... items) {
		for(T item : items)
			this.add(item);
	}	
	
	@Override
	public final void addAll(Collection<? extends T> collection) {
		for(T item : collection) {
			this.add(item);
		}		
	}
	
	@Override
	public final T getItem(int pos) {
		// Only indexes at or past the end are caught here. A negative index still goes to
		// ArrayAdapter.
		if (pos >= getCount()) {
			return null;
		}
		return super.getItem(pos);
	}

	public SafeBaseAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
	}

}
