/*
 * Carries the fields of a queued archive request, plus two static helpers. sortColumns sorts a
 * typed key array in place and moves an optional value array along with it, picking a pair sorter
 * for each mix of int, long and object element types. lookupArray resolves a named group and file
 * in an archive, loads it, and returns the array from SpriteCache.takeSprites. Both rethrow
 * runtime failures through NodeFactory.wrapError.
 */
import java.util.Arrays;

public class QueuedRequest extends Node {

    int count;
    DiskIndex descriptor;
    DiskArchive state;
    byte[] data;


    QueuedRequest() {
    }

    // Sorts the first array and reorders the second one alongside it.
    public static void sortColumns(TypedArray keys, TypedArray values, byte guard) {
        try {
            // Null keys leave both arrays untouched.
            if(null != keys) {
                if(guard == 1) {
                    throw new IllegalStateException();
                }

                // Arrays with 0 or 1 entries are already sorted and are skipped.
                if(TypedArray.getSizeStatic(keys, (byte) -9) > 1) {
                    Packet.checkType(keys, null, true, -2135859443);
                    if(null != values) {
                        if(guard == 1) {
                            throw new IllegalStateException();
                        }

                        Packet.checkType(values, null, true, -1768076934);
                    }

                    // The size comes from the keys only. A shorter value array throws, and a
                    // longer one has only its first size entries moved. For example, 5 keys with 3
                    // values throws, and 5 keys with 8 values sorts values 0 to 4.
                    int size = TypedArray.getSizeStatic(keys, (byte) -93);
                    if(null != values) {
                        if(guard == 1) {
                            throw new IllegalStateException();
                        }

                        if(TypedArray.getSizeStatic(values, (byte) -128) < size) {
                            if(guard == 1) {
                                throw new IllegalStateException();
                            }

                            throw new RuntimeException();
                        }
                    }

                    // The key type picks the branch and the value type picks the sorter. The pair
                    // sorters take inclusive bounds 0 to size - 1, while Arrays.sort takes an
                    // exclusive end of size.
                    if(keys.type == Flags.intType) {
                        if(guard == 1) {
                            throw new IllegalStateException();
                        }

                        if(values == null) {
                            if(guard == 1) {
                                throw new IllegalStateException();
                            }

                            // Int keys with no values are still sorted as a pair, with
                            // SortDefaults.values as the partner array.
                            ScaledCounter.sortPairs(TypedArray.getIntData(keys, (byte) 90), SortDefaults.values, 0, size - 1, (byte) -23);
                        } else if(Flags.intType == values.type) {
                            ScaledCounter.sortPairs(TypedArray.getIntData(keys, (byte) -43), TypedArray.getIntData(values, (byte) -109), 0, size - 1, (byte) 3);
                        } else if(Flags.longType == values.type) {
                            if(guard == 1) {
                                throw new IllegalStateException();
                            }

                            ItemListener.sortByKey(TypedArray.getIntData(keys, (byte) 57), values.getLongsChecked(494849429), 0, size - 1, -1504533849);
                        } else {
                            // Any value type other than int or long is treated as an object array.
                            BuildType.sortParallel(TypedArray.getIntData(keys, (byte) 6), TypedArray.getObjectsStatic(values, 1188562551), 0, size - 1, 912938172);
                        }
                    } else if(Flags.longType == keys.type) {
                        if(values == null) {
                            if(guard == 1) {
                                throw new IllegalStateException();
                            }

                            Arrays.sort(keys.getLongsChecked(1552863854), 0, size);
                        } else if(values.type == Flags.intType) {
                            if(guard == 1) {
                                throw new IllegalStateException();
                            }

                            WebDocumentBuilder.sortPairs(keys.getLongsChecked(-1552238992), TypedArray.getIntData(values, (byte) -62), 0, size - 1, (short) -6080);
                        } else if(Flags.longType == values.type) {
                            if(guard == 1) {
                                throw new IllegalStateException();
                            }

                            AudioStream.sortPairs(keys.getLongsChecked(1971614086), values.getLongsChecked(-657852775), 0, size - 1, -1200921626);
                        } else {
                            ParallelSorter.sortPairs(keys.getLongsChecked(-737092991), TypedArray.getObjectsStatic(values, 1188562551), 0, size - 1, (short) 1774);
                        }
                    } else {
                        // Any key type other than int, long or object throws RuntimeException.
                        if(Flags.objectType != keys.type) {
                            throw new RuntimeException();
                        }

                        if(guard == 1) {
                            throw new IllegalStateException();
                        }

                        if(null == values) {
                            if(guard == 1) {
                                throw new IllegalStateException();
                            }

                            // With no values, Arrays.sort uses natural ordering, so the elements
                            // must be mutually Comparable.
                            Arrays.sort(TypedArray.getObjectsStatic(keys, 1188562551), 0, size);
                        } else if(values.type == Flags.intType) {
                            if(guard == 1) {
                                throw new IllegalStateException();
                            }

                            // Object keys that have values are cast to String[], so their backing
                            // array must really be a String[].
                            TextFieldKeyFilter.sortPairs((String[]) TypedArray.getObjectsStatic(keys, 1188562551), TypedArray.getIntData(values, (byte) -86), 0, size - 1, (byte) 0);
                        } else if(Flags.longType == values.type) {
                            if(guard == 1) {
                                return;
                            }

                            ClanChannelAction.sortPairs((String[]) TypedArray.getObjectsStatic(keys, 1188562551), values.getLongsChecked(2052833351), 0, size - 1, 71512821);
                        } else {
                            Pair.sortByKeys((String[]) TypedArray.getObjectsStatic(keys, 1188562551), TypedArray.getObjectsStatic(values, 1188562551), 0, size - 1, (byte) 53);
                        }
                    }
                } else if(guard == 1) {
                    throw new IllegalStateException();
                }
            }

        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "px.av(" + ')');
        }
    }

    /**
     * Returns null when the archive has no such group and file, or when FriendEntry.loadFriendData
     * reports failure for the resolved ids. Otherwise it returns the result of
     * SpriteCache.takeSprites.
     */
    public static FireSprite[] lookupArray(AbstractArchive store, String group, String file, int guard) {
        try {
            if(!store.hasFile(group, file, (short) 15129)) {
                // A guard at or below 1235023377 throws here instead of returning null.
                if(guard <= 1235023377) {
                    throw new IllegalStateException();
                }

                return null;
            } else {
                // The group name is resolved once, and its id is reused to look up the file id.
                int groupId = store.getGroupId(group, -768569011);
                if(!FriendEntry.loadFriendData(store, groupId, AbstractArchive.getFileId(store, groupId, file, 2008431877), -1117735979)) {
                    if(guard <= 1235023377) {
                        throw new IllegalStateException();
                    }

                    return null;
                }

                return SpriteCache.takeSprites(256013011);
            }
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "px.aj(" + ')');
        }
    }
}
