/*
 * Keeps a view's parent saved state together with a map from string keys to Bundles, and writes
 * and reads both through a Parcel. CREATOR rebuilds instances through the Parcel constructor,
 * which reads fields in the order writeToParcel writes them. The Parcelable constructor starts
 * with an empty map for callers to fill before the state is saved.
 */
package app.state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;

/**
 * Saved state that additionally keeps a map of named {@link Bundle}s.
 */
public class ExtendableSavedState extends androidx.customview.view.AbsSavedState {
    /**
     * Both createFromParcel variants go to the same constructor; the one without a loader passes
     * null as the ClassLoader.
     */
    public static final Parcelable.Creator<ExtendableSavedState> CREATOR = new Parcelable.ClassLoaderCreator<ExtendableSavedState>() {
        @Override // android.os.Parcelable.Creator
        public ExtendableSavedState createFromParcel(Parcel source) {
            return new ExtendableSavedState(source, null);
        }

        @Override // android.os.Parcelable.Creator
        public ExtendableSavedState[] newArray(int size) {
            return new ExtendableSavedState[size];
        }

        @Override // android.os.Parcelable.ClassLoaderCreator
        public ExtendableSavedState createFromParcel(Parcel source, ClassLoader loader) {
            return new ExtendableSavedState(source, loader);
        }
    };
    /**
     * Filled from the Parcel on restore; the Parcelable constructor leaves it empty.
     */
    public final SimpleArrayMap<String, Bundle> extendableStates;
    
    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        // The written order (super state, count, keys, bundles) must match what the Parcel constructor
        // reads after super(source, loader); change both together.
        parcel.writeParcelable(getSuperState(), flags);
        int size = this.extendableStates.size();
        parcel.writeInt(size);
        // Copies the map into two parallel arrays whose indexes line up, so key i is always paired
        // with bundle i.
        String[] keys = new String[size];
        Bundle[] states = new Bundle[size];
        for (int i = 0; i < size; i++) {
            keys[i] = this.extendableStates.keyAt(i);
            states[i] = this.extendableStates.valueAt(i);
        }
        parcel.writeStringArray(keys);
        parcel.writeTypedArray(states, 0);
    }
    
    public ExtendableSavedState(Parcelable source) {
        super(source);
        this.extendableStates = new SimpleArrayMap<>();
    }
    
    public ExtendableSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        // The array sizes come from the count written first, so both reads fill arrays of exactly
        // the written length. A count of zero yields an empty map.
        int size = source.readInt();
        String[] keys = new String[size];
        source.readStringArray(keys);
        Bundle[] states = new Bundle[size];
        source.readTypedArray(states, Bundle.CREATOR);
        this.extendableStates = new SimpleArrayMap<>(size);
        for (int i = 0; i < size; i++) {
            this.extendableStates.put(keys[i], states[i]);
        }
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("ExtendableSavedState{");
        sb.append(Integer.toHexString(System.identityHashCode(this)));
        sb.append(" states=");
        sb.append(this.extendableStates);
        sb.append("}");
        return sb.toString();
    }
}
