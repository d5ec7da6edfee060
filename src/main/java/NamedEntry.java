/*
 * Pairs a path string with a lookup key derived from it by ListUtils.normalize. The key alone
 * decides equality, hashing and ordering, while the path is what toString and the path getters
 * return. A null key is allowed: two null-keyed entries are equal, hash to 0, and sort after every
 * entry that has a key. Most of the small accessors return one of these two fields or repeat the
 * same key checks. The error-wrapped methods rethrow runtime failures through
 * NodeFactory.wrapError with a label.
 */
import java.io.File;

public class NamedEntry implements Comparable
{
    /**
     * Normalized form used by equals, hashCode and compareTo; it may be null, and each comparison
     * handles that case.
     */
    String key;
    /**
     * The text given to the constructor, returned unchanged by the path getters and toString.
     */
    String path;
    public static final int TYPE_CODE = 2;
    
    /**
     * The key is computed once here from the given source; the one-argument constructor uses
     * TreeSource.defaultSource instead.
     */
    public NamedEntry(final String string, final TreeSource source) {
        this.path = string;
        this.key = ListUtils.normalize(string, source, (byte)8);
    }
    
    public String getPath(final int n) {
        try {
            return this.path;
        }
        catch (RuntimeException ex) {
            throw NodeFactory.wrapError(ex, new StringBuilder().append("xp.ab(").append(')').toString());
        }
    }
    
    public String getKey(final int n) {
        try {
            return this.key;
        }
        catch (RuntimeException ex) {
            throw NodeFactory.wrapError(ex, new StringBuilder().append("xp.at(").append(')').toString());
        }
    }
    
    /**
     * Reports whether a key exists. When one does, an n of 1864684669 throws
     * IllegalStateException, which is rethrown through wrapError.
     */
    public boolean hasKey(final int n) {
        try {
            if (this.key != null) {
                if (n == 1864684669) {
                    throw new IllegalStateException();
                }
                return true;
            }
            return false;
        }
        catch (RuntimeException ex) {
            throw NodeFactory.wrapError(ex, new StringBuilder().append("xp.ag(").append(')').toString());
        }
    }
    
    @Override
    public boolean equals(final Object o) {
        try {
            if (o instanceof NamedEntry) {
                final NamedEntry other = (NamedEntry)o;
                if (this.key == null) {
                    return null == other.key;
                }
                if (other.key == null) {
                    return false;
                }
                // The hash check rejects most unequal keys before the character comparison, and
                // equal strings always have equal hashes, so no equal pair is missed.
                return this.hashCode() == other.hashCode() && this.key.equals(other.key);
            }
            else {
                return false;
            }
        }
        catch (RuntimeException ex) {
            throw NodeFactory.wrapError(ex, new StringBuilder().append("xp.equals(").append(')').toString());
        }
    }
    
    @Override
    public int hashCode() {
        try {
            // Matches equals: hashing only the key keeps equal entries in the same bucket, and
            // every null-keyed entry hashes to 0.
            return (null == this.key) ? 0 : this.key.hashCode();
        }
        catch (RuntimeException ex) {
            throw NodeFactory.wrapError(ex, new StringBuilder().append("xp.hashCode(").append(')').toString());
        }
    }
    
    @Override
    public String toString() {
        try {
            return this.getPath(1291704747);
        }
        catch (RuntimeException ex) {
            throw NodeFactory.wrapError(ex, new StringBuilder().append("xp.toString(").append(')').toString());
        }
    }
    
    public String getKeyValue() {
        return this.key;
    }
    
    /**
     * Orders by String.compareTo on the keys, with null keys last: a null key against a real one
     * gives 1, the reverse gives -1, and two nulls give 0. An n of -236050076 throws
     * IllegalStateException only on the branches where this or the other key is null. A null other
     * throws NullPointerException, which is wrapped.
     */
    public int compareNameOrder(final NamedEntry other, final int n) {
        try {
            if (null == this.key) {
                if (n == -236050076) {
                    throw new IllegalStateException();
                }
                if (other.key == null) {
                    if (n == -236050076) {
                        throw new IllegalStateException();
                    }
                    return 0;
                }
                else {
                    return 1;
                }
            }
            else if (null == other.key) {
                if (n == -236050076) {
                    throw new IllegalStateException();
                }
                return -1;
            }
            else {
                return this.key.compareTo(other.key);
            }
        }
        catch (RuntimeException ex) {
            throw NodeFactory.wrapError(ex, new StringBuilder().append("xp.ah(").append(')').toString());
        }
    }
    
    public int keyHash() {
        return (null == this.key) ? 0 : this.key.hashCode();
    }
    
    /**
     * Same test as equals, without error wrapping; sameKey and isSameKey below repeat it.
     */
    public boolean equalsByKey(final Object o) {
        if (o instanceof NamedEntry) {
            final NamedEntry other = (NamedEntry)o;
            if (this.key == null) {
                return null == other.key;
            }
            if (other.key == null) {
                return false;
            }
            return this.hashCode() == other.hashCode() && this.key.equals(other.key);
        }
        return false;
    }
    
    public boolean sameKey(final Object o) {
        if (o instanceof NamedEntry) {
            final NamedEntry other = (NamedEntry)o;
            if (this.key == null) {
                return null == other.key;
            }
            if (other.key == null) {
                return false;
            }
            return this.hashCode() == other.hashCode() && this.key.equals(other.key);
        }
        return false;
    }
    
    public NamedEntry(final String string) {
        this.path = string;
        this.key = ListUtils.normalize(string, TreeSource.defaultSource, (byte)8);
    }
    
    public String getRawPath() {
        return this.path;
    }
    
    /**
     * Casts to NamedEntry, so an object of another type fails with ClassCastException, rethrown
     * through wrapError.
     */
    @Override
    public int compareTo(final Object o) {
        try {
            return this.compareNameOrder((NamedEntry)o, -1151037655);
        }
        catch (RuntimeException ex) {
            throw NodeFactory.wrapError(ex, new StringBuilder().append("xp.compareTo(").append(')').toString());
        }
    }
    
    public int computeKeyHash() {
        return (null == this.key) ? 0 : this.key.hashCode();
    }
    
    public int cachedKeyHash() {
        return (null == this.key) ? 0 : this.key.hashCode();
    }
    
    public String toPathString() {
        return this.getPath(1291704747);
    }
    
    /**
     * Reads through buffer.file, so a null buffer or a null file field throws
     * NullPointerException.
     */
    public static File fileOf(final RandomAccessBuffer buffer) {
        return buffer.file.getFile(-1726268360);
    }
    
    public int keyHashOrZero() {
        return (null == this.key) ? 0 : this.key.hashCode();
    }
    
    /**
     * Casts and compares like compareTo but without wrapping, so a ClassCastException escapes
     * unchanged.
     */
    public int compareToObject(final Object o) {
        return this.compareNameOrder((NamedEntry)o, 1758320629);
    }
    
    /**
     * Static key check; entry must be non-null or the field access throws NullPointerException.
     */
    public static boolean isKeyed(final NamedEntry entry) {
        return entry.key != null;
    }
    
    public String getPathName() {
        return this.path;
    }
    
    public String pathText() {
        return this.getPath(1291704747);
    }
    
    public boolean isSameKey(final Object o) {
        if (o instanceof NamedEntry) {
            final NamedEntry other = (NamedEntry)o;
            if (this.key == null) {
                return null == other.key;
            }
            if (other.key == null) {
                return false;
            }
            return this.hashCode() == other.hashCode() && this.key.equals(other.key);
        }
        return false;
    }
    
    public String keyString() {
        return this.key;
    }
    
    public boolean isKeyPresent() {
        return this.key != null;
    }
    
    public boolean isKeyDefined() {
        return this.key != null;
    }
    
    public boolean keyExists() {
        return this.key != null;
    }
}
