/*
 * Implements DbDao on a RoomDatabase by running fixed SQL against the DbRaw, DbRawValue,
 * DbRawPhoto, DbListItem and DbListItemYear tables. Writes go through seven adapters built once in
 * the constructor; each public write method wraps its adapter call in its own transaction, so a
 * batch is stored whole or not at all. Reads acquire a pooled RoomSQLiteQuery, bind the arguments
 * in placeholder order, run it, and copy each cursor row into a new entity object by column index.
 * A single Converters instance is shared by the list-item adapters and every list-item read,
 * turning ListItemType to and from the text in the type column. Single-row reads return null when
 * nothing matches, and the max-year reads return 0. The two batch methods open one outer
 * transaction and pass this DAO to DbDao.DefaultImpls, so any writes made back through it fall
 * inside that transaction.
 */
package com.zenvetro.icountries.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter fields below are declared without type arguments, so passing typed arrays to their
 * insert and handleMultiple methods is an unchecked call; this annotation silences those warnings,
 * and deprecation warnings too, for the whole class.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DbDao_Impl implements DbDao {
    // The one database handle shared by every method and adapter here. Transactions begin and end
    // on it, all queries run through it, and each adapter is constructed with it, so all writes
    // and reads from this DAO see the same connection state.
    private final RoomDatabase __db;

    // Writes DbRaw rows with INSERT OR REPLACE. It is used only by insertOrReplace(DbRaw...),
    // which supplies the surrounding transaction, so the adapter itself never begins or commits
    // one.
    private final EntityInsertionAdapter __insertionAdapterOfDbRaw;

    // Writes DbRawValue rows, binding 47 placeholders per row. It is used only by
    // insertOrReplace(DbRawValue...), which wraps it in a transaction.
    private final EntityInsertionAdapter __insertionAdapterOfDbRawValue;

    // Writes DbRawPhoto rows (UID, id, photoId). Its counterpart for removal is the deletion
    // adapter two fields below, which matches photos by UID only.
    private final EntityInsertionAdapter __insertionAdapterOfDbRawPhoto;

    // Inserts or replaces DbListItem rows. It shares its column layout with the update adapter
    // below, and both run the type through the same Converters instance, so the stored text for a
    // given type is the same whichever adapter wrote the row.
    private final EntityInsertionAdapter __insertionAdapterOfDbListItem;

    // Inserts DbListItemYear rows, which carry only a UID and a year. getMaxListYear reads the
    // largest of those years back.
    private final EntityInsertionAdapter __insertionAdapterOfDbListItemYear;

    // Deletes DbRawPhoto rows by UID alone. The id and photoId of the object passed in play no
    // part in the match.
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDbRawPhoto;

    // Updates an existing DbListItem row located by UID. Unlike the insertion adapter, it never
    // creates a row: an object whose UID matches nothing changes nothing.
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfDbListItem;

    // One converter object owned by this DAO. It is used in both directions: listItemTypeToString
    // when binding the type column for insert or update, and stringToListItemType when every
    // list-item read rebuilds a DbListItem. Any change to how a type is spelled must stay
    // symmetric, or rows written earlier will no longer read back as the same type.
    private final Converters __converters = new Converters();

    // Builds all seven adapters at once, each bound to the given database. No SQL runs here: each
    // adapter holds only its createQuery text and bind logic until one of the write methods first
    // uses it.
    public DbDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // For each DbRaw, createQuery gives the statement and bind fills its 24 placeholders from
        // the getters. Columns and bind indexes must stay in step: index N in bind fills the Nth
        // column named in the SQL.
        this.__insertionAdapterOfDbRaw = new EntityInsertionAdapter<DbRaw>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE means a row that clashes with an existing one on a unique key
                // replaces it instead of failing. nullif(?, 0) sends a UID of 0 as NULL, so if UID
                // is the table's integer primary key, SQLite picks a fresh key rather than storing
                // 0. A UID of 5 stays 5 and overwrites the row keyed 5. The backquotes are
                // required at least for `group`, which is an SQL keyword.
                return "INSERT OR REPLACE INTO `DbRaw`(`UID`,`id`,`name`,`ticker`,`description`,`site`,`nameFull`,`nameEng`,`nameFullEng`,`nameForList`,`nameForListEng`,`tickerEng`,`descriptionEng`,`logo`,`version`,`fireChatId`,`countryResidency`,`countryResidencyEng`,`photoStructRU`,`photoStructEN`,`mode`,`modeEng`,`group`,`groupEng`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DbRaw value) {
                // The UID fills the nullif placeholder. It is a primitive, so there is no null
                // branch here; the nullif in the SQL is what turns 0 into NULL.
                stmt.bindLong(1, value.getUID());
                // bindString does not accept a Java null, so each nullable string is tested first
                // and sent as SQL NULL instead. The same pattern repeats for every string column
                // below, and a later read gives null back through getString.
                if (value.getId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getId());
                }
                if (value.getName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getName());
                }
                if (value.getTicker() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getTicker());
                }
                if (value.getDescription() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getDescription());
                }
                if (value.getSite() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getSite());
                }
                if (value.getNameFull() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getNameFull());
                }
                if (value.getNameEng() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getNameEng());
                }
                if (value.getNameFullEng() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getNameFullEng());
                }
                if (value.getNameForList() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getNameForList());
                }
                if (value.getNameForListEng() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getNameForListEng());
                }
                if (value.getTickerEng() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getTickerEng());
                }
                if (value.getDescriptionEng() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getDescriptionEng());
                }
                if (value.getLogo() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getLogo());
                }
                // version is read as a primitive and widened to long for bindLong, so it cannot be
                // null; a version of 0 is stored as 0, because the nullif treatment applies only
                // to the UID placeholder.
                stmt.bindLong(15, value.getVersion());
                if (value.getFireChatId() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getFireChatId());
                }
                if (value.getCountryResidency() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getCountryResidency());
                }
                if (value.getCountryResidencyEng() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getCountryResidencyEng());
                }
                // The two photo-structure strings at 19 and 20 are stored exactly as the object
                // holds them. This adapter does not parse or check their content, and findRaw and
                // findAllRaw return them unchanged.
                if (value.getPhotoStructRU() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getPhotoStructRU());
                }
                if (value.getPhotoStructEN() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getPhotoStructEN());
                }
                if (value.getMode() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getMode());
                }
                if (value.getModeEng() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getModeEng());
                }
                // The `group` column fills placeholder 23 and its English form fills 24, the last
                // placeholder. Adding a column after it means extending both the SQL column list
                // and the VALUES list, then binding index 25.
                if (value.getGroup() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getGroup());
                }
                if (value.getGroupEng() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getGroupEng());
                }
            }
        };
        // Same scheme as the DbRaw adapter, over 47 columns: UID, id, year and then value3 through
        // value46. Every valueN column holds a string.
        this.__insertionAdapterOfDbRawValue = new EntityInsertionAdapter<DbRawValue>(__db) {
            @Override
            public String createQuery() {
                // The column list begins at value3 because UID, id and year take the first three
                // positions. So the column valueN always sits at placeholder N + 1: value3 is at
                // 4, value20 at 21, value46 at 47.
                return "INSERT OR REPLACE INTO `DbRawValue`(`UID`,`id`,`year`,`value3`,`value4`,`value5`,`value6`,`value7`,`value8`,`value9`,`value10`,`value11`,`value12`,`value13`,`value14`,`value15`,`value16`,`value17`,`value18`,`value19`,`value20`,`value21`,`value22`,`value23`,`value24`,`value25`,`value26`,`value27`,`value28`,`value29`,`value30`,`value31`,`value32`,`value33`,`value34`,`value35`,`value36`,`value37`,`value38`,`value39`,`value40`,`value41`,`value42`,`value43`,`value44`,`value45`,`value46`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DbRawValue value) {
                // A UID of 0 becomes NULL through the nullif in the SQL, as for the other tables,
                // so fresh objects built with UID 0 do not collide on a stored key of 0.
                stmt.bindLong(1, value.getUID());
                if (value.getId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getId());
                }
                // year is a primitive int bound directly. Nothing maps 0 to NULL here, so a
                // DbRawValue with year 0 is stored with year 0, and findRawValues(0) would then
                // return it.
                stmt.bindLong(3, value.getYear());
                // From here on each valueN goes to index N + 1 and NULL is bound when the getter
                // returns null. For example, getValue10() fills index 11; if it returns null,
                // findRawValues later rebuilds that object with value10 == null.
                if (value.getValue3() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getValue3());
                }
                if (value.getValue4() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getValue4());
                }
                if (value.getValue5() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getValue5());
                }
                if (value.getValue6() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getValue6());
                }
                if (value.getValue7() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getValue7());
                }
                if (value.getValue8() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getValue8());
                }
                if (value.getValue9() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getValue9());
                }
                if (value.getValue10() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getValue10());
                }
                if (value.getValue11() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getValue11());
                }
                if (value.getValue12() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getValue12());
                }
                if (value.getValue13() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getValue13());
                }
                if (value.getValue14() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getValue14());
                }
                if (value.getValue15() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getValue15());
                }
                if (value.getValue16() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getValue16());
                }
                if (value.getValue17() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getValue17());
                }
                if (value.getValue18() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getValue18());
                }
                if (value.getValue19() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getValue19());
                }
                if (value.getValue20() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getValue20());
                }
                if (value.getValue21() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getValue21());
                }
                if (value.getValue22() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getValue22());
                }
                if (value.getValue23() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getValue23());
                }
                if (value.getValue24() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.getValue24());
                }
                if (value.getValue25() == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.getValue25());
                }
                if (value.getValue26() == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, value.getValue26());
                }
                if (value.getValue27() == null) {
                    stmt.bindNull(28);
                } else {
                    stmt.bindString(28, value.getValue27());
                }
                if (value.getValue28() == null) {
                    stmt.bindNull(29);
                } else {
                    stmt.bindString(29, value.getValue28());
                }
                if (value.getValue29() == null) {
                    stmt.bindNull(30);
                } else {
                    stmt.bindString(30, value.getValue29());
                }
                if (value.getValue30() == null) {
                    stmt.bindNull(31);
                } else {
                    stmt.bindString(31, value.getValue30());
                }
                if (value.getValue31() == null) {
                    stmt.bindNull(32);
                } else {
                    stmt.bindString(32, value.getValue31());
                }
                if (value.getValue32() == null) {
                    stmt.bindNull(33);
                } else {
                    stmt.bindString(33, value.getValue32());
                }
                if (value.getValue33() == null) {
                    stmt.bindNull(34);
                } else {
                    stmt.bindString(34, value.getValue33());
                }
                if (value.getValue34() == null) {
                    stmt.bindNull(35);
                } else {
                    stmt.bindString(35, value.getValue34());
                }
                if (value.getValue35() == null) {
                    stmt.bindNull(36);
                } else {
                    stmt.bindString(36, value.getValue35());
                }
                if (value.getValue36() == null) {
                    stmt.bindNull(37);
                } else {
                    stmt.bindString(37, value.getValue36());
                }
                if (value.getValue37() == null) {
                    stmt.bindNull(38);
                } else {
                    stmt.bindString(38, value.getValue37());
                }
                if (value.getValue38() == null) {
                    stmt.bindNull(39);
                } else {
                    stmt.bindString(39, value.getValue38());
                }
                if (value.getValue39() == null) {
                    stmt.bindNull(40);
                } else {
                    stmt.bindString(40, value.getValue39());
                }
                if (value.getValue40() == null) {
                    stmt.bindNull(41);
                } else {
                    stmt.bindString(41, value.getValue40());
                }
                if (value.getValue41() == null) {
                    stmt.bindNull(42);
                } else {
                    stmt.bindString(42, value.getValue41());
                }
                if (value.getValue42() == null) {
                    stmt.bindNull(43);
                } else {
                    stmt.bindString(43, value.getValue42());
                }
                if (value.getValue43() == null) {
                    stmt.bindNull(44);
                } else {
                    stmt.bindString(44, value.getValue43());
                }
                if (value.getValue44() == null) {
                    stmt.bindNull(45);
                } else {
                    stmt.bindString(45, value.getValue44());
                }
                if (value.getValue45() == null) {
                    stmt.bindNull(46);
                } else {
                    stmt.bindString(46, value.getValue45());
                }
                // value46 fills the last placeholder, 47. That count must equal the number of
                // question marks in createQuery, or the statement fails when it runs.
                if (value.getValue46() == null) {
                    stmt.bindNull(47);
                } else {
                    stmt.bindString(47, value.getValue46());
                }
            }
        };
        // Photo rows link an id to a photoId. The same id may have many rows, which findRawPhotos
        // returns together.
        this.__insertionAdapterOfDbRawPhoto = new EntityInsertionAdapter<DbRawPhoto>(__db) {
            @Override
            public String createQuery() {
                // Three placeholders: UID through nullif, then id and photoId. A photo object with
                // UID 0 is always inserted as a new row; one with a stored UID replaces that row.
                return "INSERT OR REPLACE INTO `DbRawPhoto`(`UID`,`id`,`photoId`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DbRawPhoto value) {
                // UID fills placeholder 1. The deletion adapter later reads the same getter, so an
                // object must carry its stored UID, not 0, to be removable.
                stmt.bindLong(1, value.getUID());
                if (value.getId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getId());
                }
                // photoId may be null and is then stored as NULL. Nothing here rejects a photo row
                // without a photoId.
                if (value.getPhotoId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getPhotoId());
                }
            }
        };
        // Writes one DbListItem per call of bind, with the type column converted to text. The
        // update adapter below binds the same seven values in the same order, plus the UID again
        // for its WHERE clause.
        this.__insertionAdapterOfDbListItem = new EntityInsertionAdapter<DbListItem>(__db) {
            @Override
            public String createQuery() {
                // parentId links an item to another item's id. findListItemTowns and
                // findRawValuesForTowns select children by matching it; an item stored with NULL
                // parentId never matches either query.
                return "INSERT OR REPLACE INTO `DbListItem`(`UID`,`id`,`name`,`nameEng`,`parentId`,`type`,`logo`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DbListItem value) {
                stmt.bindLong(1, value.getUID());
                if (value.getId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getId());
                }
                if (value.getName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getName());
                }
                if (value.getNameEng() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getNameEng());
                }
                if (value.getParentId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getParentId());
                }
                // The enum is not stored directly. Converters turns it into a string, and that
                // string is what the type='CONTINENT', type='COUNTRY' and type='TOWN' queries
                // compare against, so the converter's output decides which of those lists an item
                // appears in.
                final String _tmp;
                _tmp = __converters.listItemTypeToString(value.getType());
                // If the converter returns null, for instance for a missing type, the column is
                // set to NULL. Such an item then matches none of the type-filtered queries, though
                // findAllListItem, findListItems and findListItem still return it.
                if (_tmp == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, _tmp);
                }
                // logo may be null. findListItemLogo reads this column alone and returns null both
                // for a NULL logo and for an unknown id.
                if (value.getLogo() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getLogo());
                }
            }
        };
        // The smallest adapter: UID and year only. Each insert adds or replaces one year record.
        this.__insertionAdapterOfDbListItemYear = new EntityInsertionAdapter<DbListItemYear>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) again lets a UID of 0 mean a new row. Two DbListItemYear objects
                // with UID 0 and the same year make two rows, which findListItemYears returns as
                // separate entries.
                return "INSERT OR REPLACE INTO `DbListItemYear`(`UID`,`year`) VALUES (nullif(?, 0),?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DbListItemYear value) {
                stmt.bindLong(1, value.getUID());
                // year is bound as a plain number with no NULL case. getMaxListYear takes the
                // maximum of these values.
                stmt.bindLong(2, value.getYear());
            }
        };
        // Each DbRawPhoto passed to delete is turned into one DELETE statement run. Only the UID
        // is bound; the other fields are ignored.
        this.__deletionAdapterOfDbRawPhoto = new EntityDeletionOrUpdateAdapter<DbRawPhoto>(__db) {
            @Override
            public String createQuery() {
                // Matches on UID alone. A photo whose UID is 0 deletes a row only if one is stored
                // with UID 0; a photo carrying a UID that no longer exists deletes nothing and
                // raises no error.
                return "DELETE FROM `DbRawPhoto` WHERE `UID` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DbRawPhoto value) {
                // Binds the single placeholder. If another column is ever added to the WHERE
                // clause, a matching bind must be added here at index 2.
                stmt.bindLong(1, value.getUID());
            }
        };
        // Updates a list item in place by UID. It shares the converter with the insertion adapter,
        // so an updated item's type is written with the same text.
        this.__updateAdapterOfDbListItem = new EntityDeletionOrUpdateAdapter<DbListItem>(__db) {
            @Override
            public String createQuery() {
                // UPDATE OR ABORT makes a constraint failure raise an error and undo this
                // statement. The row is found by the UID in the WHERE clause, and the first SET
                // writes that UID back unchanged. If no row has that UID, the statement changes
                // zero rows and reports no error.
                return "UPDATE OR ABORT `DbListItem` SET `UID` = ?,`id` = ?,`name` = ?,`nameEng` = ?,`parentId` = ?,`type` = ?,`logo` = ? WHERE `UID` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DbListItem value) {
                // Placeholder 1 is the SET value for UID. Placeholder 8 at the end binds the same
                // UID again for the WHERE clause; both read getUID(), so the key never changes.
                stmt.bindLong(1, value.getUID());
                if (value.getId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getId());
                }
                if (value.getName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getName());
                }
                if (value.getNameEng() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getNameEng());
                }
                if (value.getParentId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getParentId());
                }
                // Same conversion as the insertion adapter. A null converter result writes NULL
                // into type, which removes the item from the continent, country and town queries.
                final String _tmp;
                _tmp = __converters.listItemTypeToString(value.getType());
                if (_tmp == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, _tmp);
                }
                if (value.getLogo() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getLogo());
                }
                // Index 8 is the WHERE UID = ? placeholder. It must stay last because it is the
                // eighth question mark in the SQL; the seven SET placeholders come before it.
                stmt.bindLong(8, value.getUID());
            }
        };
    }

    // Stores any number of DbRaw rows in one transaction. An empty call runs no statement and
    // commits nothing.
    @Override
    public void insertOrReplace(final DbRaw... dbRaw) {
        // The transaction opens before any insert, so all rows of the call become visible
        // together.
        __db.beginTransaction();
        try {
            // The adapter binds and runs its statement once per array element. A null element
            // fails inside bind at value.getUID(), and the transaction is then rolled back.
            __insertionAdapterOfDbRaw.insert(dbRaw);
            // Reached only if every insert succeeded. Without this call, endTransaction rolls back
            // everything this call inserted.
            __db.setTransactionSuccessful();
        } finally {
            // Always runs, even after an exception. It commits when the transaction was marked
            // successful and rolls back otherwise, so a failure on the tenth row also undoes the
            // first nine.
            __db.endTransaction();
        }
    }

    // Same transaction pattern for DbRawValue. All value rows of one call, which may span several
    // ids and years, are committed together or not at all.
    @Override
    public void insertOrReplace(final DbRawValue... dbRawValue) {
        __db.beginTransaction();
        try {
            // Each element becomes one INSERT OR REPLACE, so a value row with the same UID as a
            // stored row replaces all 47 of its columns, including any valueN now null.
            __insertionAdapterOfDbRawValue.insert(dbRawValue);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Same pattern for photos. Rows with UID 0 are added as new rows, while rows with a stored UID
    // replace it.
    @Override
    public void insertOrReplace(final DbRawPhoto... dbRawPhoto) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfDbRawPhoto.insert(dbRawPhoto);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Stores list items in one transaction. The type is converted through Converters in the
    // adapter's bind step.
    @Override
    public void insertOrReplace(final DbListItem... dbListItem) {
        __db.beginTransaction();
        try {
            // INSERT OR REPLACE here means an item given the UID of an existing row overwrites
            // that row entirely, including parentId and logo.
            __insertionAdapterOfDbListItem.insert(dbListItem);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Stores list-year rows in one transaction. An exception from any element rolls back the whole
    // call.
    @Override
    public void insertOrReplace(final DbListItemYear... dbListItemYear) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfDbListItemYear.insert(dbListItemYear);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Deletes every given photo by UID inside one transaction, so the photos are removed together
    // or none are.
    @Override
    public void delete(final DbRawPhoto... dbRawPhoto) {
        __db.beginTransaction();
        try {
            // handleMultiple runs the DELETE once per element and returns the number of rows
            // removed; that count is discarded here, so a caller cannot learn whether any photo
            // actually existed.
            __deletionAdapterOfDbRawPhoto.handleMultiple(dbRawPhoto);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Updates list items by UID in one transaction. A failure on any element, including an ABORT
    // from a constraint, rolls back the updates made earlier in the same call.
    @Override
    public void update(final DbListItem... dbListItem) {
        __db.beginTransaction();
        try {
            // Like delete, this returns a changed-row count that is dropped. Items whose UID
            // matches no row are silently skipped.
            __updateAdapterOfDbListItem.handleMultiple(dbListItem);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Opens one transaction around the batch logic in DbDao.DefaultImpls. That logic receives this
    // DAO, so any inserts it makes through insertOrReplace nest inside this transaction, and
    // nothing is committed until this method's endTransaction.
    @Override
    public void batchUpdateRaw(final List<DbRaw> toInsertRawDb, final List<DbRawValue> toInsertDbRawValue, final List<DbRawPhoto> toInsertDbRawPhoto) {
        __db.beginTransaction();
        try {
            // If the delegated code throws, setTransactionSuccessful below is skipped and
            // endTransaction rolls back every write made during the batch, including ones whose
            // own nested transactions had already ended.
            DbDao.DefaultImpls.batchUpdateRaw(this, toInsertRawDb, toInsertDbRawValue, toInsertDbRawPhoto);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Same outer-transaction wrapper for list items. The three lists are handed on unchanged to
    // DbDao.DefaultImpls together with this DAO.
    @Override
    public void batchUpdateListItem(final List<DbListItemYear> toInsertDbListItemYear, final List<DbListItem> toInsertDbListItem, final List<DbListItem> toUpdateDbListItem) {
        __db.beginTransaction();
        try {
            // The order in which the year rows, new items and updated items are written is decided
            // by the delegated code. Because it all runs inside this transaction, a failure in any
            // part undoes the rest.
            DbDao.DefaultImpls.batchUpdateListItem(this, toInsertDbListItemYear, toInsertDbListItem, toUpdateDbListItem);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Returns the DbRaw whose id equals the given id, or null when there is none. If several rows
    // share an id, the first one SQLite yields wins, because there is no ORDER BY. A null
    // id always gives null, because id = NULL is never true.
    @Override
    public DbRaw findRaw(final String id) {
        final String _sql = "select * from DbRaw where id=?";
        // Takes a query object from Room's shared pool, sized for one argument. It must be handed
        // back with release, which the finally block does after the cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        // Runs the query and returns an open cursor over every matching row. From here on the
        // cursor must be closed, hence the try/finally.
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are looked up by name once, before reading any row.
            // getColumnIndexOrThrow throws if a name is missing, so a table that lacks one of
            // these 24 columns fails here instead of returning wrong data.
            final int _cursorIndexOfUID = _cursor.getColumnIndexOrThrow("UID");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfTicker = _cursor.getColumnIndexOrThrow("ticker");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfSite = _cursor.getColumnIndexOrThrow("site");
            final int _cursorIndexOfNameFull = _cursor.getColumnIndexOrThrow("nameFull");
            final int _cursorIndexOfNameEng = _cursor.getColumnIndexOrThrow("nameEng");
            final int _cursorIndexOfNameFullEng = _cursor.getColumnIndexOrThrow("nameFullEng");
            final int _cursorIndexOfNameForList = _cursor.getColumnIndexOrThrow("nameForList");
            final int _cursorIndexOfNameForListEng = _cursor.getColumnIndexOrThrow("nameForListEng");
            final int _cursorIndexOfTickerEng = _cursor.getColumnIndexOrThrow("tickerEng");
            final int _cursorIndexOfDescriptionEng = _cursor.getColumnIndexOrThrow("descriptionEng");
            final int _cursorIndexOfLogo = _cursor.getColumnIndexOrThrow("logo");
            final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
            final int _cursorIndexOfFireChatId = _cursor.getColumnIndexOrThrow("fireChatId");
            final int _cursorIndexOfCountryResidency = _cursor.getColumnIndexOrThrow("countryResidency");
            final int _cursorIndexOfCountryResidencyEng = _cursor.getColumnIndexOrThrow("countryResidencyEng");
            final int _cursorIndexOfPhotoStructRU = _cursor.getColumnIndexOrThrow("photoStructRU");
            final int _cursorIndexOfPhotoStructEN = _cursor.getColumnIndexOrThrow("photoStructEN");
            final int _cursorIndexOfMode = _cursor.getColumnIndexOrThrow("mode");
            final int _cursorIndexOfModeEng = _cursor.getColumnIndexOrThrow("modeEng");
            final int _cursorIndexOfGroup = _cursor.getColumnIndexOrThrow("group");
            final int _cursorIndexOfGroupEng = _cursor.getColumnIndexOrThrow("groupEng");
            final DbRaw _result;
            // moveToFirst is false when no row matched, and the method then returns null. Only the
            // first row is read even if more match.
            if(_cursor.moveToFirst()) {
                final int _tmpUID;
                // getInt turns a NULL UID into 0, and getString below returns null for NULL text
                // columns, so the object is rebuilt with the same nulls that the insert adapter
                // wrote.
                _tmpUID = _cursor.getInt(_cursorIndexOfUID);
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpTicker;
                _tmpTicker = _cursor.getString(_cursorIndexOfTicker);
                final String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                final String _tmpSite;
                _tmpSite = _cursor.getString(_cursorIndexOfSite);
                final String _tmpNameFull;
                _tmpNameFull = _cursor.getString(_cursorIndexOfNameFull);
                final String _tmpNameEng;
                _tmpNameEng = _cursor.getString(_cursorIndexOfNameEng);
                final String _tmpNameFullEng;
                _tmpNameFullEng = _cursor.getString(_cursorIndexOfNameFullEng);
                final String _tmpNameForList;
                _tmpNameForList = _cursor.getString(_cursorIndexOfNameForList);
                final String _tmpNameForListEng;
                _tmpNameForListEng = _cursor.getString(_cursorIndexOfNameForListEng);
                final String _tmpTickerEng;
                _tmpTickerEng = _cursor.getString(_cursorIndexOfTickerEng);
                final String _tmpDescriptionEng;
                _tmpDescriptionEng = _cursor.getString(_cursorIndexOfDescriptionEng);
                final String _tmpLogo;
                _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
                final int _tmpVersion;
                // version is read with getInt, so a NULL stored there comes back as 0 instead of
                // null.
                _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                final String _tmpFireChatId;
                _tmpFireChatId = _cursor.getString(_cursorIndexOfFireChatId);
                final String _tmpCountryResidency;
                _tmpCountryResidency = _cursor.getString(_cursorIndexOfCountryResidency);
                final String _tmpCountryResidencyEng;
                _tmpCountryResidencyEng = _cursor.getString(_cursorIndexOfCountryResidencyEng);
                final String _tmpPhotoStructRU;
                _tmpPhotoStructRU = _cursor.getString(_cursorIndexOfPhotoStructRU);
                final String _tmpPhotoStructEN;
                _tmpPhotoStructEN = _cursor.getString(_cursorIndexOfPhotoStructEN);
                final String _tmpMode;
                _tmpMode = _cursor.getString(_cursorIndexOfMode);
                final String _tmpModeEng;
                _tmpModeEng = _cursor.getString(_cursorIndexOfModeEng);
                final String _tmpGroup;
                _tmpGroup = _cursor.getString(_cursorIndexOfGroup);
                final String _tmpGroupEng;
                _tmpGroupEng = _cursor.getString(_cursorIndexOfGroupEng);
                // The constructor takes the 24 values in the same order as the column list in the
                // insert SQL. A change to DbRaw's constructor must keep that order, or values land
                // in the wrong fields without any error.
                _result = new DbRaw(_tmpUID,_tmpId,_tmpName,_tmpTicker,_tmpDescription,_tmpSite,_tmpNameFull,_tmpNameEng,_tmpNameFullEng,_tmpNameForList,_tmpNameForListEng,_tmpTickerEng,_tmpDescriptionEng,_tmpLogo,_tmpVersion,_tmpFireChatId,_tmpCountryResidency,_tmpCountryResidencyEng,_tmpPhotoStructRU,_tmpPhotoStructEN,_tmpMode,_tmpModeEng,_tmpGroup,_tmpGroupEng);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Closes the cursor before the pooled statement is released. Both run whether the
            // method returned normally or threw during reading.
            _cursor.close();
            _statement.release();
        }
    }

    // Returns every DbRaw row, in whatever order SQLite yields them, since there is no ORDER BY.
    // An empty table gives an empty list, never null.
    @Override
    public List<DbRaw> findAllRaw() {
        final String _sql = "select * from DbRaw";
        // acquire is called with 0 arguments because the SQL has no placeholders; nothing needs
        // binding before the query runs.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfUID = _cursor.getColumnIndexOrThrow("UID");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfTicker = _cursor.getColumnIndexOrThrow("ticker");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfSite = _cursor.getColumnIndexOrThrow("site");
            final int _cursorIndexOfNameFull = _cursor.getColumnIndexOrThrow("nameFull");
            final int _cursorIndexOfNameEng = _cursor.getColumnIndexOrThrow("nameEng");
            final int _cursorIndexOfNameFullEng = _cursor.getColumnIndexOrThrow("nameFullEng");
            final int _cursorIndexOfNameForList = _cursor.getColumnIndexOrThrow("nameForList");
            final int _cursorIndexOfNameForListEng = _cursor.getColumnIndexOrThrow("nameForListEng");
            final int _cursorIndexOfTickerEng = _cursor.getColumnIndexOrThrow("tickerEng");
            final int _cursorIndexOfDescriptionEng = _cursor.getColumnIndexOrThrow("descriptionEng");
            final int _cursorIndexOfLogo = _cursor.getColumnIndexOrThrow("logo");
            final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
            final int _cursorIndexOfFireChatId = _cursor.getColumnIndexOrThrow("fireChatId");
            final int _cursorIndexOfCountryResidency = _cursor.getColumnIndexOrThrow("countryResidency");
            final int _cursorIndexOfCountryResidencyEng = _cursor.getColumnIndexOrThrow("countryResidencyEng");
            final int _cursorIndexOfPhotoStructRU = _cursor.getColumnIndexOrThrow("photoStructRU");
            final int _cursorIndexOfPhotoStructEN = _cursor.getColumnIndexOrThrow("photoStructEN");
            final int _cursorIndexOfMode = _cursor.getColumnIndexOrThrow("mode");
            final int _cursorIndexOfModeEng = _cursor.getColumnIndexOrThrow("modeEng");
            final int _cursorIndexOfGroup = _cursor.getColumnIndexOrThrow("group");
            final int _cursorIndexOfGroupEng = _cursor.getColumnIndexOrThrow("groupEng");
            // The list is presized with the row count, so appending never grows it. getCount makes
            // the cursor count its rows before the loop starts.
            final List<DbRaw> _result = new ArrayList<DbRaw>(_cursor.getCount());
            // A fresh cursor sits before the first row, so moveToNext visits row 1 on its first
            // call and returns false after the last. With three rows, the loop body runs exactly
            // three times.
            while(_cursor.moveToNext()) {
                final DbRaw _item;
                final int _tmpUID;
                _tmpUID = _cursor.getInt(_cursorIndexOfUID);
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpTicker;
                _tmpTicker = _cursor.getString(_cursorIndexOfTicker);
                final String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                final String _tmpSite;
                _tmpSite = _cursor.getString(_cursorIndexOfSite);
                final String _tmpNameFull;
                _tmpNameFull = _cursor.getString(_cursorIndexOfNameFull);
                final String _tmpNameEng;
                _tmpNameEng = _cursor.getString(_cursorIndexOfNameEng);
                final String _tmpNameFullEng;
                _tmpNameFullEng = _cursor.getString(_cursorIndexOfNameFullEng);
                final String _tmpNameForList;
                _tmpNameForList = _cursor.getString(_cursorIndexOfNameForList);
                final String _tmpNameForListEng;
                _tmpNameForListEng = _cursor.getString(_cursorIndexOfNameForListEng);
                final String _tmpTickerEng;
                _tmpTickerEng = _cursor.getString(_cursorIndexOfTickerEng);
                final String _tmpDescriptionEng;
                _tmpDescriptionEng = _cursor.getString(_cursorIndexOfDescriptionEng);
                final String _tmpLogo;
                _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
                final int _tmpVersion;
                _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                final String _tmpFireChatId;
                _tmpFireChatId = _cursor.getString(_cursorIndexOfFireChatId);
                final String _tmpCountryResidency;
                _tmpCountryResidency = _cursor.getString(_cursorIndexOfCountryResidency);
                final String _tmpCountryResidencyEng;
                _tmpCountryResidencyEng = _cursor.getString(_cursorIndexOfCountryResidencyEng);
                final String _tmpPhotoStructRU;
                _tmpPhotoStructRU = _cursor.getString(_cursorIndexOfPhotoStructRU);
                final String _tmpPhotoStructEN;
                _tmpPhotoStructEN = _cursor.getString(_cursorIndexOfPhotoStructEN);
                final String _tmpMode;
                _tmpMode = _cursor.getString(_cursorIndexOfMode);
                final String _tmpModeEng;
                _tmpModeEng = _cursor.getString(_cursorIndexOfModeEng);
                final String _tmpGroup;
                _tmpGroup = _cursor.getString(_cursorIndexOfGroup);
                final String _tmpGroupEng;
                _tmpGroupEng = _cursor.getString(_cursorIndexOfGroupEng);
                // Each row becomes a new DbRaw, built with the same 24-argument order as in
                // findRaw. Editing one of these mappings means editing the other in the same way.
                _item = new DbRaw(_tmpUID,_tmpId,_tmpName,_tmpTicker,_tmpDescription,_tmpSite,_tmpNameFull,_tmpNameEng,_tmpNameFullEng,_tmpNameForList,_tmpNameForListEng,_tmpTickerEng,_tmpDescriptionEng,_tmpLogo,_tmpVersion,_tmpFireChatId,_tmpCountryResidency,_tmpCountryResidencyEng,_tmpPhotoStructRU,_tmpPhotoStructEN,_tmpMode,_tmpModeEng,_tmpGroup,_tmpGroupEng);
                _result.add(_item);
            }
            // Returned while the cursor is still open; the finally block closes it afterwards.
            // Every field has already been copied into plain objects, so the list does not depend
            // on the cursor.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // All value rows for one year, across every id. A year with no rows gives an empty list.
    @Override
    public List<DbRawValue> findRawValues(final int year) {
        final String _sql = "select * from DbRawValue where year=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The int year is bound as a long. Equality with the stored integer is exact, so year 2020
        // matches only rows whose year is 2020.
        _statement.bindLong(_argIndex, year);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfUID = _cursor.getColumnIndexOrThrow("UID");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("year");
            final int _cursorIndexOfValue3 = _cursor.getColumnIndexOrThrow("value3");
            final int _cursorIndexOfValue4 = _cursor.getColumnIndexOrThrow("value4");
            final int _cursorIndexOfValue5 = _cursor.getColumnIndexOrThrow("value5");
            final int _cursorIndexOfValue6 = _cursor.getColumnIndexOrThrow("value6");
            final int _cursorIndexOfValue7 = _cursor.getColumnIndexOrThrow("value7");
            final int _cursorIndexOfValue8 = _cursor.getColumnIndexOrThrow("value8");
            final int _cursorIndexOfValue9 = _cursor.getColumnIndexOrThrow("value9");
            final int _cursorIndexOfValue10 = _cursor.getColumnIndexOrThrow("value10");
            final int _cursorIndexOfValue11 = _cursor.getColumnIndexOrThrow("value11");
            final int _cursorIndexOfValue12 = _cursor.getColumnIndexOrThrow("value12");
            final int _cursorIndexOfValue13 = _cursor.getColumnIndexOrThrow("value13");
            final int _cursorIndexOfValue14 = _cursor.getColumnIndexOrThrow("value14");
            final int _cursorIndexOfValue15 = _cursor.getColumnIndexOrThrow("value15");
            final int _cursorIndexOfValue16 = _cursor.getColumnIndexOrThrow("value16");
            final int _cursorIndexOfValue17 = _cursor.getColumnIndexOrThrow("value17");
            final int _cursorIndexOfValue18 = _cursor.getColumnIndexOrThrow("value18");
            final int _cursorIndexOfValue19 = _cursor.getColumnIndexOrThrow("value19");
            final int _cursorIndexOfValue20 = _cursor.getColumnIndexOrThrow("value20");
            final int _cursorIndexOfValue21 = _cursor.getColumnIndexOrThrow("value21");
            final int _cursorIndexOfValue22 = _cursor.getColumnIndexOrThrow("value22");
            final int _cursorIndexOfValue23 = _cursor.getColumnIndexOrThrow("value23");
            final int _cursorIndexOfValue24 = _cursor.getColumnIndexOrThrow("value24");
            final int _cursorIndexOfValue25 = _cursor.getColumnIndexOrThrow("value25");
            final int _cursorIndexOfValue26 = _cursor.getColumnIndexOrThrow("value26");
            final int _cursorIndexOfValue27 = _cursor.getColumnIndexOrThrow("value27");
            final int _cursorIndexOfValue28 = _cursor.getColumnIndexOrThrow("value28");
            final int _cursorIndexOfValue29 = _cursor.getColumnIndexOrThrow("value29");
            final int _cursorIndexOfValue30 = _cursor.getColumnIndexOrThrow("value30");
            final int _cursorIndexOfValue31 = _cursor.getColumnIndexOrThrow("value31");
            final int _cursorIndexOfValue32 = _cursor.getColumnIndexOrThrow("value32");
            final int _cursorIndexOfValue33 = _cursor.getColumnIndexOrThrow("value33");
            final int _cursorIndexOfValue34 = _cursor.getColumnIndexOrThrow("value34");
            final int _cursorIndexOfValue35 = _cursor.getColumnIndexOrThrow("value35");
            final int _cursorIndexOfValue36 = _cursor.getColumnIndexOrThrow("value36");
            final int _cursorIndexOfValue37 = _cursor.getColumnIndexOrThrow("value37");
            final int _cursorIndexOfValue38 = _cursor.getColumnIndexOrThrow("value38");
            final int _cursorIndexOfValue39 = _cursor.getColumnIndexOrThrow("value39");
            final int _cursorIndexOfValue40 = _cursor.getColumnIndexOrThrow("value40");
            final int _cursorIndexOfValue41 = _cursor.getColumnIndexOrThrow("value41");
            final int _cursorIndexOfValue42 = _cursor.getColumnIndexOrThrow("value42");
            final int _cursorIndexOfValue43 = _cursor.getColumnIndexOrThrow("value43");
            final int _cursorIndexOfValue44 = _cursor.getColumnIndexOrThrow("value44");
            final int _cursorIndexOfValue45 = _cursor.getColumnIndexOrThrow("value45");
            final int _cursorIndexOfValue46 = _cursor.getColumnIndexOrThrow("value46");
            // Presized from the row count. Rows come back in SQLite's order, which may not follow
            // id or UID.
            final List<DbRawValue> _result = new ArrayList<DbRawValue>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final DbRawValue _item;
                final int _tmpUID;
                _tmpUID = _cursor.getInt(_cursorIndexOfUID);
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final int _tmpYear;
                // year is read with getInt, so each rebuilt DbRawValue holds a primitive year.
                // Since the WHERE clause selected by year, every object here has the year that was
                // asked for.
                _tmpYear = _cursor.getInt(_cursorIndexOfYear);
                final String _tmpValue3;
                _tmpValue3 = _cursor.getString(_cursorIndexOfValue3);
                final String _tmpValue4;
                _tmpValue4 = _cursor.getString(_cursorIndexOfValue4);
                final String _tmpValue5;
                _tmpValue5 = _cursor.getString(_cursorIndexOfValue5);
                final String _tmpValue6;
                _tmpValue6 = _cursor.getString(_cursorIndexOfValue6);
                final String _tmpValue7;
                _tmpValue7 = _cursor.getString(_cursorIndexOfValue7);
                final String _tmpValue8;
                _tmpValue8 = _cursor.getString(_cursorIndexOfValue8);
                final String _tmpValue9;
                _tmpValue9 = _cursor.getString(_cursorIndexOfValue9);
                final String _tmpValue10;
                _tmpValue10 = _cursor.getString(_cursorIndexOfValue10);
                final String _tmpValue11;
                _tmpValue11 = _cursor.getString(_cursorIndexOfValue11);
                final String _tmpValue12;
                _tmpValue12 = _cursor.getString(_cursorIndexOfValue12);
                final String _tmpValue13;
                _tmpValue13 = _cursor.getString(_cursorIndexOfValue13);
                final String _tmpValue14;
                _tmpValue14 = _cursor.getString(_cursorIndexOfValue14);
                final String _tmpValue15;
                _tmpValue15 = _cursor.getString(_cursorIndexOfValue15);
                final String _tmpValue16;
                _tmpValue16 = _cursor.getString(_cursorIndexOfValue16);
                final String _tmpValue17;
                _tmpValue17 = _cursor.getString(_cursorIndexOfValue17);
                final String _tmpValue18;
                _tmpValue18 = _cursor.getString(_cursorIndexOfValue18);
                final String _tmpValue19;
                _tmpValue19 = _cursor.getString(_cursorIndexOfValue19);
                final String _tmpValue20;
                _tmpValue20 = _cursor.getString(_cursorIndexOfValue20);
                final String _tmpValue21;
                _tmpValue21 = _cursor.getString(_cursorIndexOfValue21);
                final String _tmpValue22;
                _tmpValue22 = _cursor.getString(_cursorIndexOfValue22);
                final String _tmpValue23;
                _tmpValue23 = _cursor.getString(_cursorIndexOfValue23);
                final String _tmpValue24;
                _tmpValue24 = _cursor.getString(_cursorIndexOfValue24);
                final String _tmpValue25;
                _tmpValue25 = _cursor.getString(_cursorIndexOfValue25);
                final String _tmpValue26;
                _tmpValue26 = _cursor.getString(_cursorIndexOfValue26);
                final String _tmpValue27;
                _tmpValue27 = _cursor.getString(_cursorIndexOfValue27);
                final String _tmpValue28;
                _tmpValue28 = _cursor.getString(_cursorIndexOfValue28);
                final String _tmpValue29;
                _tmpValue29 = _cursor.getString(_cursorIndexOfValue29);
                final String _tmpValue30;
                _tmpValue30 = _cursor.getString(_cursorIndexOfValue30);
                final String _tmpValue31;
                _tmpValue31 = _cursor.getString(_cursorIndexOfValue31);
                final String _tmpValue32;
                _tmpValue32 = _cursor.getString(_cursorIndexOfValue32);
                final String _tmpValue33;
                _tmpValue33 = _cursor.getString(_cursorIndexOfValue33);
                final String _tmpValue34;
                _tmpValue34 = _cursor.getString(_cursorIndexOfValue34);
                final String _tmpValue35;
                _tmpValue35 = _cursor.getString(_cursorIndexOfValue35);
                final String _tmpValue36;
                _tmpValue36 = _cursor.getString(_cursorIndexOfValue36);
                final String _tmpValue37;
                _tmpValue37 = _cursor.getString(_cursorIndexOfValue37);
                final String _tmpValue38;
                _tmpValue38 = _cursor.getString(_cursorIndexOfValue38);
                final String _tmpValue39;
                _tmpValue39 = _cursor.getString(_cursorIndexOfValue39);
                final String _tmpValue40;
                _tmpValue40 = _cursor.getString(_cursorIndexOfValue40);
                final String _tmpValue41;
                _tmpValue41 = _cursor.getString(_cursorIndexOfValue41);
                final String _tmpValue42;
                _tmpValue42 = _cursor.getString(_cursorIndexOfValue42);
                final String _tmpValue43;
                _tmpValue43 = _cursor.getString(_cursorIndexOfValue43);
                final String _tmpValue44;
                _tmpValue44 = _cursor.getString(_cursorIndexOfValue44);
                final String _tmpValue45;
                _tmpValue45 = _cursor.getString(_cursorIndexOfValue45);
                final String _tmpValue46;
                _tmpValue46 = _cursor.getString(_cursorIndexOfValue46);
                // The DbRawValue constructor takes UID, id and year followed by value3 to value46,
                // matching the column order of the insert adapter. The same call appears in every
                // DbRawValue read below.
                _item = new DbRawValue(_tmpUID,_tmpId,_tmpYear,_tmpValue3,_tmpValue4,_tmpValue5,_tmpValue6,_tmpValue7,_tmpValue8,_tmpValue9,_tmpValue10,_tmpValue11,_tmpValue12,_tmpValue13,_tmpValue14,_tmpValue15,_tmpValue16,_tmpValue17,_tmpValue18,_tmpValue19,_tmpValue20,_tmpValue21,_tmpValue22,_tmpValue23,_tmpValue24,_tmpValue25,_tmpValue26,_tmpValue27,_tmpValue28,_tmpValue29,_tmpValue30,_tmpValue31,_tmpValue32,_tmpValue33,_tmpValue34,_tmpValue35,_tmpValue36,_tmpValue37,_tmpValue38,_tmpValue39,_tmpValue40,_tmpValue41,_tmpValue42,_tmpValue43,_tmpValue44,_tmpValue45,_tmpValue46);
                _result.add(_item);
            }
            // Empty when no row has the year; callers never receive null from this method.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Value rows for the given year whose id belongs to a DbListItem with parentId equal to
    // countryId. Ids with no matching list item are left out.
    @Override
    public List<DbRawValue> findRawValuesForTowns(final String countryId,final int year) {
        final String _sql = "select * from DbRawValue where year=? and id in (select id from DbListItem where parentId = ?)";
        // Two placeholders are reserved, matching the year and the countryId bound next.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // year fills placeholder 1 and countryId fills placeholder 2. That is the order
        // they appear in the SQL, which is the reverse of the method's parameter order.
        _statement.bindLong(_argIndex, year);
        _argIndex = 2;
        // A null countryId becomes parentId = NULL in the subquery. That is never true, so
        // the result is then empty, even for items stored with a NULL parentId.
        if (countryId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, countryId);
        }
        // A single query does both steps: the subquery gathers the ids of items under countryId,
        // and the outer query keeps value rows for the year whose id is among them.
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfUID = _cursor.getColumnIndexOrThrow("UID");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("year");
            final int _cursorIndexOfValue3 = _cursor.getColumnIndexOrThrow("value3");
            final int _cursorIndexOfValue4 = _cursor.getColumnIndexOrThrow("value4");
            final int _cursorIndexOfValue5 = _cursor.getColumnIndexOrThrow("value5");
            final int _cursorIndexOfValue6 = _cursor.getColumnIndexOrThrow("value6");
            final int _cursorIndexOfValue7 = _cursor.getColumnIndexOrThrow("value7");
            final int _cursorIndexOfValue8 = _cursor.getColumnIndexOrThrow("value8");
            final int _cursorIndexOfValue9 = _cursor.getColumnIndexOrThrow("value9");
            final int _cursorIndexOfValue10 = _cursor.getColumnIndexOrThrow("value10");
            final int _cursorIndexOfValue11 = _cursor.getColumnIndexOrThrow("value11");
            final int _cursorIndexOfValue12 = _cursor.getColumnIndexOrThrow("value12");
            final int _cursorIndexOfValue13 = _cursor.getColumnIndexOrThrow("value13");
            final int _cursorIndexOfValue14 = _cursor.getColumnIndexOrThrow("value14");
            final int _cursorIndexOfValue15 = _cursor.getColumnIndexOrThrow("value15");
            final int _cursorIndexOfValue16 = _cursor.getColumnIndexOrThrow("value16");
            final int _cursorIndexOfValue17 = _cursor.getColumnIndexOrThrow("value17");
            final int _cursorIndexOfValue18 = _cursor.getColumnIndexOrThrow("value18");
            final int _cursorIndexOfValue19 = _cursor.getColumnIndexOrThrow("value19");
            final int _cursorIndexOfValue20 = _cursor.getColumnIndexOrThrow("value20");
            final int _cursorIndexOfValue21 = _cursor.getColumnIndexOrThrow("value21");
            final int _cursorIndexOfValue22 = _cursor.getColumnIndexOrThrow("value22");
            final int _cursorIndexOfValue23 = _cursor.getColumnIndexOrThrow("value23");
            final int _cursorIndexOfValue24 = _cursor.getColumnIndexOrThrow("value24");
            final int _cursorIndexOfValue25 = _cursor.getColumnIndexOrThrow("value25");
            final int _cursorIndexOfValue26 = _cursor.getColumnIndexOrThrow("value26");
            final int _cursorIndexOfValue27 = _cursor.getColumnIndexOrThrow("value27");
            final int _cursorIndexOfValue28 = _cursor.getColumnIndexOrThrow("value28");
            final int _cursorIndexOfValue29 = _cursor.getColumnIndexOrThrow("value29");
            final int _cursorIndexOfValue30 = _cursor.getColumnIndexOrThrow("value30");
            final int _cursorIndexOfValue31 = _cursor.getColumnIndexOrThrow("value31");
            final int _cursorIndexOfValue32 = _cursor.getColumnIndexOrThrow("value32");
            final int _cursorIndexOfValue33 = _cursor.getColumnIndexOrThrow("value33");
            final int _cursorIndexOfValue34 = _cursor.getColumnIndexOrThrow("value34");
            final int _cursorIndexOfValue35 = _cursor.getColumnIndexOrThrow("value35");
            final int _cursorIndexOfValue36 = _cursor.getColumnIndexOrThrow("value36");
            final int _cursorIndexOfValue37 = _cursor.getColumnIndexOrThrow("value37");
            final int _cursorIndexOfValue38 = _cursor.getColumnIndexOrThrow("value38");
            final int _cursorIndexOfValue39 = _cursor.getColumnIndexOrThrow("value39");
            final int _cursorIndexOfValue40 = _cursor.getColumnIndexOrThrow("value40");
            final int _cursorIndexOfValue41 = _cursor.getColumnIndexOrThrow("value41");
            final int _cursorIndexOfValue42 = _cursor.getColumnIndexOrThrow("value42");
            final int _cursorIndexOfValue43 = _cursor.getColumnIndexOrThrow("value43");
            final int _cursorIndexOfValue44 = _cursor.getColumnIndexOrThrow("value44");
            final int _cursorIndexOfValue45 = _cursor.getColumnIndexOrThrow("value45");
            final int _cursorIndexOfValue46 = _cursor.getColumnIndexOrThrow("value46");
            // Presized from the count of matched rows. An id that appears under countryId several
            // times in DbListItem still yields each value row once, because IN only tests
            // membership.
            final List<DbRawValue> _result = new ArrayList<DbRawValue>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final DbRawValue _item;
                final int _tmpUID;
                _tmpUID = _cursor.getInt(_cursorIndexOfUID);
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final int _tmpYear;
                _tmpYear = _cursor.getInt(_cursorIndexOfYear);
                final String _tmpValue3;
                _tmpValue3 = _cursor.getString(_cursorIndexOfValue3);
                final String _tmpValue4;
                _tmpValue4 = _cursor.getString(_cursorIndexOfValue4);
                final String _tmpValue5;
                _tmpValue5 = _cursor.getString(_cursorIndexOfValue5);
                final String _tmpValue6;
                _tmpValue6 = _cursor.getString(_cursorIndexOfValue6);
                final String _tmpValue7;
                _tmpValue7 = _cursor.getString(_cursorIndexOfValue7);
                final String _tmpValue8;
                _tmpValue8 = _cursor.getString(_cursorIndexOfValue8);
                final String _tmpValue9;
                _tmpValue9 = _cursor.getString(_cursorIndexOfValue9);
                final String _tmpValue10;
                _tmpValue10 = _cursor.getString(_cursorIndexOfValue10);
                final String _tmpValue11;
                _tmpValue11 = _cursor.getString(_cursorIndexOfValue11);
                final String _tmpValue12;
                _tmpValue12 = _cursor.getString(_cursorIndexOfValue12);
                final String _tmpValue13;
                _tmpValue13 = _cursor.getString(_cursorIndexOfValue13);
                final String _tmpValue14;
                _tmpValue14 = _cursor.getString(_cursorIndexOfValue14);
                final String _tmpValue15;
                _tmpValue15 = _cursor.getString(_cursorIndexOfValue15);
                final String _tmpValue16;
                _tmpValue16 = _cursor.getString(_cursorIndexOfValue16);
                final String _tmpValue17;
                _tmpValue17 = _cursor.getString(_cursorIndexOfValue17);
                final String _tmpValue18;
                _tmpValue18 = _cursor.getString(_cursorIndexOfValue18);
                final String _tmpValue19;
                _tmpValue19 = _cursor.getString(_cursorIndexOfValue19);
                final String _tmpValue20;
                _tmpValue20 = _cursor.getString(_cursorIndexOfValue20);
                final String _tmpValue21;
                _tmpValue21 = _cursor.getString(_cursorIndexOfValue21);
                final String _tmpValue22;
                _tmpValue22 = _cursor.getString(_cursorIndexOfValue22);
                final String _tmpValue23;
                _tmpValue23 = _cursor.getString(_cursorIndexOfValue23);
                final String _tmpValue24;
                _tmpValue24 = _cursor.getString(_cursorIndexOfValue24);
                final String _tmpValue25;
                _tmpValue25 = _cursor.getString(_cursorIndexOfValue25);
                final String _tmpValue26;
                _tmpValue26 = _cursor.getString(_cursorIndexOfValue26);
                final String _tmpValue27;
                _tmpValue27 = _cursor.getString(_cursorIndexOfValue27);
                final String _tmpValue28;
                _tmpValue28 = _cursor.getString(_cursorIndexOfValue28);
                final String _tmpValue29;
                _tmpValue29 = _cursor.getString(_cursorIndexOfValue29);
                final String _tmpValue30;
                _tmpValue30 = _cursor.getString(_cursorIndexOfValue30);
                final String _tmpValue31;
                _tmpValue31 = _cursor.getString(_cursorIndexOfValue31);
                final String _tmpValue32;
                _tmpValue32 = _cursor.getString(_cursorIndexOfValue32);
                final String _tmpValue33;
                _tmpValue33 = _cursor.getString(_cursorIndexOfValue33);
                final String _tmpValue34;
                _tmpValue34 = _cursor.getString(_cursorIndexOfValue34);
                final String _tmpValue35;
                _tmpValue35 = _cursor.getString(_cursorIndexOfValue35);
                final String _tmpValue36;
                _tmpValue36 = _cursor.getString(_cursorIndexOfValue36);
                final String _tmpValue37;
                _tmpValue37 = _cursor.getString(_cursorIndexOfValue37);
                final String _tmpValue38;
                _tmpValue38 = _cursor.getString(_cursorIndexOfValue38);
                final String _tmpValue39;
                _tmpValue39 = _cursor.getString(_cursorIndexOfValue39);
                final String _tmpValue40;
                _tmpValue40 = _cursor.getString(_cursorIndexOfValue40);
                final String _tmpValue41;
                _tmpValue41 = _cursor.getString(_cursorIndexOfValue41);
                final String _tmpValue42;
                _tmpValue42 = _cursor.getString(_cursorIndexOfValue42);
                final String _tmpValue43;
                _tmpValue43 = _cursor.getString(_cursorIndexOfValue43);
                final String _tmpValue44;
                _tmpValue44 = _cursor.getString(_cursorIndexOfValue44);
                final String _tmpValue45;
                _tmpValue45 = _cursor.getString(_cursorIndexOfValue45);
                final String _tmpValue46;
                _tmpValue46 = _cursor.getString(_cursorIndexOfValue46);
                // Same mapping as the other DbRawValue reads, so a value row looks identical
                // whether it was found by year, by id or through the town subquery.
                _item = new DbRawValue(_tmpUID,_tmpId,_tmpYear,_tmpValue3,_tmpValue4,_tmpValue5,_tmpValue6,_tmpValue7,_tmpValue8,_tmpValue9,_tmpValue10,_tmpValue11,_tmpValue12,_tmpValue13,_tmpValue14,_tmpValue15,_tmpValue16,_tmpValue17,_tmpValue18,_tmpValue19,_tmpValue20,_tmpValue21,_tmpValue22,_tmpValue23,_tmpValue24,_tmpValue25,_tmpValue26,_tmpValue27,_tmpValue28,_tmpValue29,_tmpValue30,_tmpValue31,_tmpValue32,_tmpValue33,_tmpValue34,_tmpValue35,_tmpValue36,_tmpValue37,_tmpValue38,_tmpValue39,_tmpValue40,_tmpValue41,_tmpValue42,_tmpValue43,_tmpValue44,_tmpValue45,_tmpValue46);
                _result.add(_item);
            }
            // Empty when the country has no items, when none of them has values for the year, or
            // when countryId is null.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Every value row stored for one id, over all years. No ORDER BY is applied, so callers that
    // need the years in order must sort the list themselves.
    @Override
    public List<DbRawValue> findRawValues(final String id) {
        final String _sql = "select * from DbRawValue where id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null id is bound as NULL. Because id = NULL is never true in SQL, the result is then
        // an empty list, not an error.
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfUID = _cursor.getColumnIndexOrThrow("UID");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("year");
            final int _cursorIndexOfValue3 = _cursor.getColumnIndexOrThrow("value3");
            final int _cursorIndexOfValue4 = _cursor.getColumnIndexOrThrow("value4");
            final int _cursorIndexOfValue5 = _cursor.getColumnIndexOrThrow("value5");
            final int _cursorIndexOfValue6 = _cursor.getColumnIndexOrThrow("value6");
            final int _cursorIndexOfValue7 = _cursor.getColumnIndexOrThrow("value7");
            final int _cursorIndexOfValue8 = _cursor.getColumnIndexOrThrow("value8");
            final int _cursorIndexOfValue9 = _cursor.getColumnIndexOrThrow("value9");
            final int _cursorIndexOfValue10 = _cursor.getColumnIndexOrThrow("value10");
            final int _cursorIndexOfValue11 = _cursor.getColumnIndexOrThrow("value11");
            final int _cursorIndexOfValue12 = _cursor.getColumnIndexOrThrow("value12");
            final int _cursorIndexOfValue13 = _cursor.getColumnIndexOrThrow("value13");
            final int _cursorIndexOfValue14 = _cursor.getColumnIndexOrThrow("value14");
            final int _cursorIndexOfValue15 = _cursor.getColumnIndexOrThrow("value15");
            final int _cursorIndexOfValue16 = _cursor.getColumnIndexOrThrow("value16");
            final int _cursorIndexOfValue17 = _cursor.getColumnIndexOrThrow("value17");
            final int _cursorIndexOfValue18 = _cursor.getColumnIndexOrThrow("value18");
            final int _cursorIndexOfValue19 = _cursor.getColumnIndexOrThrow("value19");
            final int _cursorIndexOfValue20 = _cursor.getColumnIndexOrThrow("value20");
            final int _cursorIndexOfValue21 = _cursor.getColumnIndexOrThrow("value21");
            final int _cursorIndexOfValue22 = _cursor.getColumnIndexOrThrow("value22");
            final int _cursorIndexOfValue23 = _cursor.getColumnIndexOrThrow("value23");
            final int _cursorIndexOfValue24 = _cursor.getColumnIndexOrThrow("value24");
            final int _cursorIndexOfValue25 = _cursor.getColumnIndexOrThrow("value25");
            final int _cursorIndexOfValue26 = _cursor.getColumnIndexOrThrow("value26");
            final int _cursorIndexOfValue27 = _cursor.getColumnIndexOrThrow("value27");
            final int _cursorIndexOfValue28 = _cursor.getColumnIndexOrThrow("value28");
            final int _cursorIndexOfValue29 = _cursor.getColumnIndexOrThrow("value29");
            final int _cursorIndexOfValue30 = _cursor.getColumnIndexOrThrow("value30");
            final int _cursorIndexOfValue31 = _cursor.getColumnIndexOrThrow("value31");
            final int _cursorIndexOfValue32 = _cursor.getColumnIndexOrThrow("value32");
            final int _cursorIndexOfValue33 = _cursor.getColumnIndexOrThrow("value33");
            final int _cursorIndexOfValue34 = _cursor.getColumnIndexOrThrow("value34");
            final int _cursorIndexOfValue35 = _cursor.getColumnIndexOrThrow("value35");
            final int _cursorIndexOfValue36 = _cursor.getColumnIndexOrThrow("value36");
            final int _cursorIndexOfValue37 = _cursor.getColumnIndexOrThrow("value37");
            final int _cursorIndexOfValue38 = _cursor.getColumnIndexOrThrow("value38");
            final int _cursorIndexOfValue39 = _cursor.getColumnIndexOrThrow("value39");
            final int _cursorIndexOfValue40 = _cursor.getColumnIndexOrThrow("value40");
            final int _cursorIndexOfValue41 = _cursor.getColumnIndexOrThrow("value41");
            final int _cursorIndexOfValue42 = _cursor.getColumnIndexOrThrow("value42");
            final int _cursorIndexOfValue43 = _cursor.getColumnIndexOrThrow("value43");
            final int _cursorIndexOfValue44 = _cursor.getColumnIndexOrThrow("value44");
            final int _cursorIndexOfValue45 = _cursor.getColumnIndexOrThrow("value45");
            final int _cursorIndexOfValue46 = _cursor.getColumnIndexOrThrow("value46");
            // Holds one entry per stored year of this id, possibly more if several rows share an
            // id and year, since nothing here removes duplicates.
            final List<DbRawValue> _result = new ArrayList<DbRawValue>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final DbRawValue _item;
                final int _tmpUID;
                _tmpUID = _cursor.getInt(_cursorIndexOfUID);
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final int _tmpYear;
                _tmpYear = _cursor.getInt(_cursorIndexOfYear);
                final String _tmpValue3;
                _tmpValue3 = _cursor.getString(_cursorIndexOfValue3);
                final String _tmpValue4;
                _tmpValue4 = _cursor.getString(_cursorIndexOfValue4);
                final String _tmpValue5;
                _tmpValue5 = _cursor.getString(_cursorIndexOfValue5);
                final String _tmpValue6;
                _tmpValue6 = _cursor.getString(_cursorIndexOfValue6);
                final String _tmpValue7;
                _tmpValue7 = _cursor.getString(_cursorIndexOfValue7);
                final String _tmpValue8;
                _tmpValue8 = _cursor.getString(_cursorIndexOfValue8);
                final String _tmpValue9;
                _tmpValue9 = _cursor.getString(_cursorIndexOfValue9);
                final String _tmpValue10;
                _tmpValue10 = _cursor.getString(_cursorIndexOfValue10);
                final String _tmpValue11;
                _tmpValue11 = _cursor.getString(_cursorIndexOfValue11);
                final String _tmpValue12;
                _tmpValue12 = _cursor.getString(_cursorIndexOfValue12);
                final String _tmpValue13;
                _tmpValue13 = _cursor.getString(_cursorIndexOfValue13);
                final String _tmpValue14;
                _tmpValue14 = _cursor.getString(_cursorIndexOfValue14);
                final String _tmpValue15;
                _tmpValue15 = _cursor.getString(_cursorIndexOfValue15);
                final String _tmpValue16;
                _tmpValue16 = _cursor.getString(_cursorIndexOfValue16);
                final String _tmpValue17;
                _tmpValue17 = _cursor.getString(_cursorIndexOfValue17);
                final String _tmpValue18;
                _tmpValue18 = _cursor.getString(_cursorIndexOfValue18);
                final String _tmpValue19;
                _tmpValue19 = _cursor.getString(_cursorIndexOfValue19);
                final String _tmpValue20;
                _tmpValue20 = _cursor.getString(_cursorIndexOfValue20);
                final String _tmpValue21;
                _tmpValue21 = _cursor.getString(_cursorIndexOfValue21);
                final String _tmpValue22;
                _tmpValue22 = _cursor.getString(_cursorIndexOfValue22);
                final String _tmpValue23;
                _tmpValue23 = _cursor.getString(_cursorIndexOfValue23);
                final String _tmpValue24;
                _tmpValue24 = _cursor.getString(_cursorIndexOfValue24);
                final String _tmpValue25;
                _tmpValue25 = _cursor.getString(_cursorIndexOfValue25);
                final String _tmpValue26;
                _tmpValue26 = _cursor.getString(_cursorIndexOfValue26);
                final String _tmpValue27;
                _tmpValue27 = _cursor.getString(_cursorIndexOfValue27);
                final String _tmpValue28;
                _tmpValue28 = _cursor.getString(_cursorIndexOfValue28);
                final String _tmpValue29;
                _tmpValue29 = _cursor.getString(_cursorIndexOfValue29);
                final String _tmpValue30;
                _tmpValue30 = _cursor.getString(_cursorIndexOfValue30);
                final String _tmpValue31;
                _tmpValue31 = _cursor.getString(_cursorIndexOfValue31);
                final String _tmpValue32;
                _tmpValue32 = _cursor.getString(_cursorIndexOfValue32);
                final String _tmpValue33;
                _tmpValue33 = _cursor.getString(_cursorIndexOfValue33);
                final String _tmpValue34;
                _tmpValue34 = _cursor.getString(_cursorIndexOfValue34);
                final String _tmpValue35;
                _tmpValue35 = _cursor.getString(_cursorIndexOfValue35);
                final String _tmpValue36;
                _tmpValue36 = _cursor.getString(_cursorIndexOfValue36);
                final String _tmpValue37;
                _tmpValue37 = _cursor.getString(_cursorIndexOfValue37);
                final String _tmpValue38;
                _tmpValue38 = _cursor.getString(_cursorIndexOfValue38);
                final String _tmpValue39;
                _tmpValue39 = _cursor.getString(_cursorIndexOfValue39);
                final String _tmpValue40;
                _tmpValue40 = _cursor.getString(_cursorIndexOfValue40);
                final String _tmpValue41;
                _tmpValue41 = _cursor.getString(_cursorIndexOfValue41);
                final String _tmpValue42;
                _tmpValue42 = _cursor.getString(_cursorIndexOfValue42);
                final String _tmpValue43;
                _tmpValue43 = _cursor.getString(_cursorIndexOfValue43);
                final String _tmpValue44;
                _tmpValue44 = _cursor.getString(_cursorIndexOfValue44);
                final String _tmpValue45;
                _tmpValue45 = _cursor.getString(_cursorIndexOfValue45);
                final String _tmpValue46;
                _tmpValue46 = _cursor.getString(_cursorIndexOfValue46);
                _item = new DbRawValue(_tmpUID,_tmpId,_tmpYear,_tmpValue3,_tmpValue4,_tmpValue5,_tmpValue6,_tmpValue7,_tmpValue8,_tmpValue9,_tmpValue10,_tmpValue11,_tmpValue12,_tmpValue13,_tmpValue14,_tmpValue15,_tmpValue16,_tmpValue17,_tmpValue18,_tmpValue19,_tmpValue20,_tmpValue21,_tmpValue22,_tmpValue23,_tmpValue24,_tmpValue25,_tmpValue26,_tmpValue27,_tmpValue28,_tmpValue29,_tmpValue30,_tmpValue31,_tmpValue32,_tmpValue33,_tmpValue34,_tmpValue35,_tmpValue36,_tmpValue37,_tmpValue38,_tmpValue39,_tmpValue40,_tmpValue41,_tmpValue42,_tmpValue43,_tmpValue44,_tmpValue45,_tmpValue46);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Value rows for one year whose id is in ids. Rows come back in SQLite's order, not in
    // the order of the list.
    @Override
    public List<DbRawValue> findRawValues(final int year,final List<String> ids) {
        // Builds the IN list at run time because its length depends on ids. For year 2020
        // and ids [a, b, c], the text is "... where year=? and id in (?,?,?)" with four arguments:
        // the year at 1 and the ids at 2 to 4.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("select * from DbRawValue where year=");
        _stringBuilder.append("?");
        _stringBuilder.append(" and id in (");
        // ids must not be null, because size() is called on it directly. An empty list
        // yields "id in ()", which SQLite accepts and which matches no rows.
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // One placeholder for year plus one per id. With ids [a, b, c] that makes 4; with an empty
        // list it is 1, and only the year gets bound.
        final int _argCount = 1 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, year);
        _argIndex = 2;
        // Ids are bound from placeholder 2 upward in list order, matching the placeholders
        // appended above. A null entry is bound as NULL and matches no row. A duplicate entry
        // simply takes another placeholder and does not duplicate results.
        for (String _item : ids) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        // The statement text changes with the length of ids, so each distinct length is a
        // different SQL string. A list longer than SQLite's limit on bound parameters makes the
        // query fail.
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfUID = _cursor.getColumnIndexOrThrow("UID");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("year");
            final int _cursorIndexOfValue3 = _cursor.getColumnIndexOrThrow("value3");
            final int _cursorIndexOfValue4 = _cursor.getColumnIndexOrThrow("value4");
            final int _cursorIndexOfValue5 = _cursor.getColumnIndexOrThrow("value5");
            final int _cursorIndexOfValue6 = _cursor.getColumnIndexOrThrow("value6");
            final int _cursorIndexOfValue7 = _cursor.getColumnIndexOrThrow("value7");
            final int _cursorIndexOfValue8 = _cursor.getColumnIndexOrThrow("value8");
            final int _cursorIndexOfValue9 = _cursor.getColumnIndexOrThrow("value9");
            final int _cursorIndexOfValue10 = _cursor.getColumnIndexOrThrow("value10");
            final int _cursorIndexOfValue11 = _cursor.getColumnIndexOrThrow("value11");
            final int _cursorIndexOfValue12 = _cursor.getColumnIndexOrThrow("value12");
            final int _cursorIndexOfValue13 = _cursor.getColumnIndexOrThrow("value13");
            final int _cursorIndexOfValue14 = _cursor.getColumnIndexOrThrow("value14");
            final int _cursorIndexOfValue15 = _cursor.getColumnIndexOrThrow("value15");
            final int _cursorIndexOfValue16 = _cursor.getColumnIndexOrThrow("value16");
            final int _cursorIndexOfValue17 = _cursor.getColumnIndexOrThrow("value17");
            final int _cursorIndexOfValue18 = _cursor.getColumnIndexOrThrow("value18");
            final int _cursorIndexOfValue19 = _cursor.getColumnIndexOrThrow("value19");
            final int _cursorIndexOfValue20 = _cursor.getColumnIndexOrThrow("value20");
            final int _cursorIndexOfValue21 = _cursor.getColumnIndexOrThrow("value21");
            final int _cursorIndexOfValue22 = _cursor.getColumnIndexOrThrow("value22");
            final int _cursorIndexOfValue23 = _cursor.getColumnIndexOrThrow("value23");
            final int _cursorIndexOfValue24 = _cursor.getColumnIndexOrThrow("value24");
            final int _cursorIndexOfValue25 = _cursor.getColumnIndexOrThrow("value25");
            final int _cursorIndexOfValue26 = _cursor.getColumnIndexOrThrow("value26");
            final int _cursorIndexOfValue27 = _cursor.getColumnIndexOrThrow("value27");
            final int _cursorIndexOfValue28 = _cursor.getColumnIndexOrThrow("value28");
            final int _cursorIndexOfValue29 = _cursor.getColumnIndexOrThrow("value29");
            final int _cursorIndexOfValue30 = _cursor.getColumnIndexOrThrow("value30");
            final int _cursorIndexOfValue31 = _cursor.getColumnIndexOrThrow("value31");
            final int _cursorIndexOfValue32 = _cursor.getColumnIndexOrThrow("value32");
            final int _cursorIndexOfValue33 = _cursor.getColumnIndexOrThrow("value33");
            final int _cursorIndexOfValue34 = _cursor.getColumnIndexOrThrow("value34");
            final int _cursorIndexOfValue35 = _cursor.getColumnIndexOrThrow("value35");
            final int _cursorIndexOfValue36 = _cursor.getColumnIndexOrThrow("value36");
            final int _cursorIndexOfValue37 = _cursor.getColumnIndexOrThrow("value37");
            final int _cursorIndexOfValue38 = _cursor.getColumnIndexOrThrow("value38");
            final int _cursorIndexOfValue39 = _cursor.getColumnIndexOrThrow("value39");
            final int _cursorIndexOfValue40 = _cursor.getColumnIndexOrThrow("value40");
            final int _cursorIndexOfValue41 = _cursor.getColumnIndexOrThrow("value41");
            final int _cursorIndexOfValue42 = _cursor.getColumnIndexOrThrow("value42");
            final int _cursorIndexOfValue43 = _cursor.getColumnIndexOrThrow("value43");
            final int _cursorIndexOfValue44 = _cursor.getColumnIndexOrThrow("value44");
            final int _cursorIndexOfValue45 = _cursor.getColumnIndexOrThrow("value45");
            final int _cursorIndexOfValue46 = _cursor.getColumnIndexOrThrow("value46");
            // Presized from the number of matched rows, which can be smaller than ids.size() when
            // some ids have no value for the year, or larger when an id has several rows for it.
            final List<DbRawValue> _result = new ArrayList<DbRawValue>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final DbRawValue _item;
                final int _tmpUID;
                _tmpUID = _cursor.getInt(_cursorIndexOfUID);
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final int _tmpYear;
                _tmpYear = _cursor.getInt(_cursorIndexOfYear);
                final String _tmpValue3;
                _tmpValue3 = _cursor.getString(_cursorIndexOfValue3);
                final String _tmpValue4;
                _tmpValue4 = _cursor.getString(_cursorIndexOfValue4);
                final String _tmpValue5;
                _tmpValue5 = _cursor.getString(_cursorIndexOfValue5);
                final String _tmpValue6;
                _tmpValue6 = _cursor.getString(_cursorIndexOfValue6);
                final String _tmpValue7;
                _tmpValue7 = _cursor.getString(_cursorIndexOfValue7);
                final String _tmpValue8;
                _tmpValue8 = _cursor.getString(_cursorIndexOfValue8);
                final String _tmpValue9;
                _tmpValue9 = _cursor.getString(_cursorIndexOfValue9);
                final String _tmpValue10;
                _tmpValue10 = _cursor.getString(_cursorIndexOfValue10);
                final String _tmpValue11;
                _tmpValue11 = _cursor.getString(_cursorIndexOfValue11);
                final String _tmpValue12;
                _tmpValue12 = _cursor.getString(_cursorIndexOfValue12);
                final String _tmpValue13;
                _tmpValue13 = _cursor.getString(_cursorIndexOfValue13);
                final String _tmpValue14;
                _tmpValue14 = _cursor.getString(_cursorIndexOfValue14);
                final String _tmpValue15;
                _tmpValue15 = _cursor.getString(_cursorIndexOfValue15);
                final String _tmpValue16;
                _tmpValue16 = _cursor.getString(_cursorIndexOfValue16);
                final String _tmpValue17;
                _tmpValue17 = _cursor.getString(_cursorIndexOfValue17);
                final String _tmpValue18;
                _tmpValue18 = _cursor.getString(_cursorIndexOfValue18);
                final String _tmpValue19;
                _tmpValue19 = _cursor.getString(_cursorIndexOfValue19);
                final String _tmpValue20;
                _tmpValue20 = _cursor.getString(_cursorIndexOfValue20);
                final String _tmpValue21;
                _tmpValue21 = _cursor.getString(_cursorIndexOfValue21);
                final String _tmpValue22;
                _tmpValue22 = _cursor.getString(_cursorIndexOfValue22);
                final String _tmpValue23;
                _tmpValue23 = _cursor.getString(_cursorIndexOfValue23);
                final String _tmpValue24;
                _tmpValue24 = _cursor.getString(_cursorIndexOfValue24);
                final String _tmpValue25;
                _tmpValue25 = _cursor.getString(_cursorIndexOfValue25);
                final String _tmpValue26;
                _tmpValue26 = _cursor.getString(_cursorIndexOfValue26);
                final String _tmpValue27;
                _tmpValue27 = _cursor.getString(_cursorIndexOfValue27);
                final String _tmpValue28;
                _tmpValue28 = _cursor.getString(_cursorIndexOfValue28);
                final String _tmpValue29;
                _tmpValue29 = _cursor.getString(_cursorIndexOfValue29);
                final String _tmpValue30;
                _tmpValue30 = _cursor.getString(_cursorIndexOfValue30);
                final String _tmpValue31;
                _tmpValue31 = _cursor.getString(_cursorIndexOfValue31);
                final String _tmpValue32;
                _tmpValue32 = _cursor.getString(_cursorIndexOfValue32);
                final String _tmpValue33;
                _tmpValue33 = _cursor.getString(_cursorIndexOfValue33);
                final String _tmpValue34;
                _tmpValue34 = _cursor.getString(_cursorIndexOfValue34);
                final String _tmpValue35;
                _tmpValue35 = _cursor.getString(_cursorIndexOfValue35);
                final String _tmpValue36;
                _tmpValue36 = _cursor.getString(_cursorIndexOfValue36);
                final String _tmpValue37;
                _tmpValue37 = _cursor.getString(_cursorIndexOfValue37);
                final String _tmpValue38;
                _tmpValue38 = _cursor.getString(_cursorIndexOfValue38);
                final String _tmpValue39;
                _tmpValue39 = _cursor.getString(_cursorIndexOfValue39);
                final String _tmpValue40;
                _tmpValue40 = _cursor.getString(_cursorIndexOfValue40);
                final String _tmpValue41;
                _tmpValue41 = _cursor.getString(_cursorIndexOfValue41);
                final String _tmpValue42;
                _tmpValue42 = _cursor.getString(_cursorIndexOfValue42);
                final String _tmpValue43;
                _tmpValue43 = _cursor.getString(_cursorIndexOfValue43);
                final String _tmpValue44;
                _tmpValue44 = _cursor.getString(_cursorIndexOfValue44);
                final String _tmpValue45;
                _tmpValue45 = _cursor.getString(_cursorIndexOfValue45);
                final String _tmpValue46;
                _tmpValue46 = _cursor.getString(_cursorIndexOfValue46);
                // Each matched row is rebuilt in full. The result does not say which requested ids
                // were missing; callers have to compare ids themselves.
                _item = new DbRawValue(_tmpUID,_tmpId,_tmpYear,_tmpValue3,_tmpValue4,_tmpValue5,_tmpValue6,_tmpValue7,_tmpValue8,_tmpValue9,_tmpValue10,_tmpValue11,_tmpValue12,_tmpValue13,_tmpValue14,_tmpValue15,_tmpValue16,_tmpValue17,_tmpValue18,_tmpValue19,_tmpValue20,_tmpValue21,_tmpValue22,_tmpValue23,_tmpValue24,_tmpValue25,_tmpValue26,_tmpValue27,_tmpValue28,_tmpValue29,_tmpValue30,_tmpValue31,_tmpValue32,_tmpValue33,_tmpValue34,_tmpValue35,_tmpValue36,_tmpValue37,_tmpValue38,_tmpValue39,_tmpValue40,_tmpValue41,_tmpValue42,_tmpValue43,_tmpValue44,_tmpValue45,_tmpValue46);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Value rows for any id in ids, across all years. An empty list gives no rows, and a
    // null list throws at size().
    @Override
    public List<DbRawValue> findRawValues(final List<String> ids) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("select * from DbRawValue where id in (");
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Placeholders are numbered from 1 and there is no fixed argument before the ids, so the
        // count is just the list size. For [a, b] the SQL is "... where id in (?,?)" with a at 1
        // and b at 2.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Binding starts at index 1 here, unlike the year-and-ids version where the year takes
        // index 1. Null entries are sent as NULL and match nothing.
        for (String _item : ids) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfUID = _cursor.getColumnIndexOrThrow("UID");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("year");
            final int _cursorIndexOfValue3 = _cursor.getColumnIndexOrThrow("value3");
            final int _cursorIndexOfValue4 = _cursor.getColumnIndexOrThrow("value4");
            final int _cursorIndexOfValue5 = _cursor.getColumnIndexOrThrow("value5");
            final int _cursorIndexOfValue6 = _cursor.getColumnIndexOrThrow("value6");
            final int _cursorIndexOfValue7 = _cursor.getColumnIndexOrThrow("value7");
            final int _cursorIndexOfValue8 = _cursor.getColumnIndexOrThrow("value8");
            final int _cursorIndexOfValue9 = _cursor.getColumnIndexOrThrow("value9");
            final int _cursorIndexOfValue10 = _cursor.getColumnIndexOrThrow("value10");
            final int _cursorIndexOfValue11 = _cursor.getColumnIndexOrThrow("value11");
            final int _cursorIndexOfValue12 = _cursor.getColumnIndexOrThrow("value12");
            final int _cursorIndexOfValue13 = _cursor.getColumnIndexOrThrow("value13");
            final int _cursorIndexOfValue14 = _cursor.getColumnIndexOrThrow("value14");
            final int _cursorIndexOfValue15 = _cursor.getColumnIndexOrThrow("value15");
            final int _cursorIndexOfValue16 = _cursor.getColumnIndexOrThrow("value16");
            final int _cursorIndexOfValue17 = _cursor.getColumnIndexOrThrow("value17");
            final int _cursorIndexOfValue18 = _cursor.getColumnIndexOrThrow("value18");
            final int _cursorIndexOfValue19 = _cursor.getColumnIndexOrThrow("value19");
            final int _cursorIndexOfValue20 = _cursor.getColumnIndexOrThrow("value20");
            final int _cursorIndexOfValue21 = _cursor.getColumnIndexOrThrow("value21");
            final int _cursorIndexOfValue22 = _cursor.getColumnIndexOrThrow("value22");
            final int _cursorIndexOfValue23 = _cursor.getColumnIndexOrThrow("value23");
            final int _cursorIndexOfValue24 = _cursor.getColumnIndexOrThrow("value24");
            final int _cursorIndexOfValue25 = _cursor.getColumnIndexOrThrow("value25");
            final int _cursorIndexOfValue26 = _cursor.getColumnIndexOrThrow("value26");
            final int _cursorIndexOfValue27 = _cursor.getColumnIndexOrThrow("value27");
            final int _cursorIndexOfValue28 = _cursor.getColumnIndexOrThrow("value28");
            final int _cursorIndexOfValue29 = _cursor.getColumnIndexOrThrow("value29");
            final int _cursorIndexOfValue30 = _cursor.getColumnIndexOrThrow("value30");
            final int _cursorIndexOfValue31 = _cursor.getColumnIndexOrThrow("value31");
            final int _cursorIndexOfValue32 = _cursor.getColumnIndexOrThrow("value32");
            final int _cursorIndexOfValue33 = _cursor.getColumnIndexOrThrow("value33");
            final int _cursorIndexOfValue34 = _cursor.getColumnIndexOrThrow("value34");
            final int _cursorIndexOfValue35 = _cursor.getColumnIndexOrThrow("value35");
            final int _cursorIndexOfValue36 = _cursor.getColumnIndexOrThrow("value36");
            final int _cursorIndexOfValue37 = _cursor.getColumnIndexOrThrow("value37");
            final int _cursorIndexOfValue38 = _cursor.getColumnIndexOrThrow("value38");
            final int _cursorIndexOfValue39 = _cursor.getColumnIndexOrThrow("value39");
            final int _cursorIndexOfValue40 = _cursor.getColumnIndexOrThrow("value40");
            final int _cursorIndexOfValue41 = _cursor.getColumnIndexOrThrow("value41");
            final int _cursorIndexOfValue42 = _cursor.getColumnIndexOrThrow("value42");
            final int _cursorIndexOfValue43 = _cursor.getColumnIndexOrThrow("value43");
            final int _cursorIndexOfValue44 = _cursor.getColumnIndexOrThrow("value44");
            final int _cursorIndexOfValue45 = _cursor.getColumnIndexOrThrow("value45");
            final int _cursorIndexOfValue46 = _cursor.getColumnIndexOrThrow("value46");
            final List<DbRawValue> _result = new ArrayList<DbRawValue>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                // Each matched row becomes its own DbRawValue; an id with three stored years
                // contributes three objects.
                final DbRawValue _item_1;
                final int _tmpUID;
                _tmpUID = _cursor.getInt(_cursorIndexOfUID);
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final int _tmpYear;
                _tmpYear = _cursor.getInt(_cursorIndexOfYear);
                final String _tmpValue3;
                _tmpValue3 = _cursor.getString(_cursorIndexOfValue3);
                final String _tmpValue4;
                _tmpValue4 = _cursor.getString(_cursorIndexOfValue4);
                final String _tmpValue5;
                _tmpValue5 = _cursor.getString(_cursorIndexOfValue5);
                final String _tmpValue6;
                _tmpValue6 = _cursor.getString(_cursorIndexOfValue6);
                final String _tmpValue7;
                _tmpValue7 = _cursor.getString(_cursorIndexOfValue7);
                final String _tmpValue8;
                _tmpValue8 = _cursor.getString(_cursorIndexOfValue8);
                final String _tmpValue9;
                _tmpValue9 = _cursor.getString(_cursorIndexOfValue9);
                final String _tmpValue10;
                _tmpValue10 = _cursor.getString(_cursorIndexOfValue10);
                final String _tmpValue11;
                _tmpValue11 = _cursor.getString(_cursorIndexOfValue11);
                final String _tmpValue12;
                _tmpValue12 = _cursor.getString(_cursorIndexOfValue12);
                final String _tmpValue13;
                _tmpValue13 = _cursor.getString(_cursorIndexOfValue13);
                final String _tmpValue14;
                _tmpValue14 = _cursor.getString(_cursorIndexOfValue14);
                final String _tmpValue15;
                _tmpValue15 = _cursor.getString(_cursorIndexOfValue15);
                final String _tmpValue16;
                _tmpValue16 = _cursor.getString(_cursorIndexOfValue16);
                final String _tmpValue17;
                _tmpValue17 = _cursor.getString(_cursorIndexOfValue17);
                final String _tmpValue18;
                _tmpValue18 = _cursor.getString(_cursorIndexOfValue18);
                final String _tmpValue19;
                _tmpValue19 = _cursor.getString(_cursorIndexOfValue19);
                final String _tmpValue20;
                _tmpValue20 = _cursor.getString(_cursorIndexOfValue20);
                final String _tmpValue21;
                _tmpValue21 = _cursor.getString(_cursorIndexOfValue21);
                final String _tmpValue22;
                _tmpValue22 = _cursor.getString(_cursorIndexOfValue22);
                final String _tmpValue23;
                _tmpValue23 = _cursor.getString(_cursorIndexOfValue23);
                final String _tmpValue24;
                _tmpValue24 = _cursor.getString(_cursorIndexOfValue24);
                final String _tmpValue25;
                _tmpValue25 = _cursor.getString(_cursorIndexOfValue25);
                final String _tmpValue26;
                _tmpValue26 = _cursor.getString(_cursorIndexOfValue26);
                final String _tmpValue27;
                _tmpValue27 = _cursor.getString(_cursorIndexOfValue27);
                final String _tmpValue28;
                _tmpValue28 = _cursor.getString(_cursorIndexOfValue28);
                final String _tmpValue29;
                _tmpValue29 = _cursor.getString(_cursorIndexOfValue29);
                final String _tmpValue30;
                _tmpValue30 = _cursor.getString(_cursorIndexOfValue30);
                final String _tmpValue31;
                _tmpValue31 = _cursor.getString(_cursorIndexOfValue31);
                final String _tmpValue32;
                _tmpValue32 = _cursor.getString(_cursorIndexOfValue32);
                final String _tmpValue33;
                _tmpValue33 = _cursor.getString(_cursorIndexOfValue33);
                final String _tmpValue34;
                _tmpValue34 = _cursor.getString(_cursorIndexOfValue34);
                final String _tmpValue35;
                _tmpValue35 = _cursor.getString(_cursorIndexOfValue35);
                final String _tmpValue36;
                _tmpValue36 = _cursor.getString(_cursorIndexOfValue36);
                final String _tmpValue37;
                _tmpValue37 = _cursor.getString(_cursorIndexOfValue37);
                final String _tmpValue38;
                _tmpValue38 = _cursor.getString(_cursorIndexOfValue38);
                final String _tmpValue39;
                _tmpValue39 = _cursor.getString(_cursorIndexOfValue39);
                final String _tmpValue40;
                _tmpValue40 = _cursor.getString(_cursorIndexOfValue40);
                final String _tmpValue41;
                _tmpValue41 = _cursor.getString(_cursorIndexOfValue41);
                final String _tmpValue42;
                _tmpValue42 = _cursor.getString(_cursorIndexOfValue42);
                final String _tmpValue43;
                _tmpValue43 = _cursor.getString(_cursorIndexOfValue43);
                final String _tmpValue44;
                _tmpValue44 = _cursor.getString(_cursorIndexOfValue44);
                final String _tmpValue45;
                _tmpValue45 = _cursor.getString(_cursorIndexOfValue45);
                final String _tmpValue46;
                _tmpValue46 = _cursor.getString(_cursorIndexOfValue46);
                _item_1 = new DbRawValue(_tmpUID,_tmpId,_tmpYear,_tmpValue3,_tmpValue4,_tmpValue5,_tmpValue6,_tmpValue7,_tmpValue8,_tmpValue9,_tmpValue10,_tmpValue11,_tmpValue12,_tmpValue13,_tmpValue14,_tmpValue15,_tmpValue16,_tmpValue17,_tmpValue18,_tmpValue19,_tmpValue20,_tmpValue21,_tmpValue22,_tmpValue23,_tmpValue24,_tmpValue25,_tmpValue26,_tmpValue27,_tmpValue28,_tmpValue29,_tmpValue30,_tmpValue31,_tmpValue32,_tmpValue33,_tmpValue34,_tmpValue35,_tmpValue36,_tmpValue37,_tmpValue38,_tmpValue39,_tmpValue40,_tmpValue41,_tmpValue42,_tmpValue43,_tmpValue44,_tmpValue45,_tmpValue46);
                _result.add(_item_1);
            }
            // Empty when no id matches or the list is empty. The rows are not grouped by id, so
            // callers grouping them must do it after the call.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // The value row for one id and year, or null when there is none. If several rows share the id
    // and year, only the first SQLite returns is used.
    @Override
    public DbRawValue findRawValue(final String id,final int year) {
        final String _sql = "select * from DbRawValue where id=? and year=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        // The id fills placeholder 1 and the year fills 2, the same order as in the SQL. A null id
        // is bound as NULL and always gives null.
        _argIndex = 2;
        _statement.bindLong(_argIndex, year);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfUID = _cursor.getColumnIndexOrThrow("UID");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("year");
            final int _cursorIndexOfValue3 = _cursor.getColumnIndexOrThrow("value3");
            final int _cursorIndexOfValue4 = _cursor.getColumnIndexOrThrow("value4");
            final int _cursorIndexOfValue5 = _cursor.getColumnIndexOrThrow("value5");
            final int _cursorIndexOfValue6 = _cursor.getColumnIndexOrThrow("value6");
            final int _cursorIndexOfValue7 = _cursor.getColumnIndexOrThrow("value7");
            final int _cursorIndexOfValue8 = _cursor.getColumnIndexOrThrow("value8");
            final int _cursorIndexOfValue9 = _cursor.getColumnIndexOrThrow("value9");
            final int _cursorIndexOfValue10 = _cursor.getColumnIndexOrThrow("value10");
            final int _cursorIndexOfValue11 = _cursor.getColumnIndexOrThrow("value11");
            final int _cursorIndexOfValue12 = _cursor.getColumnIndexOrThrow("value12");
            final int _cursorIndexOfValue13 = _cursor.getColumnIndexOrThrow("value13");
            final int _cursorIndexOfValue14 = _cursor.getColumnIndexOrThrow("value14");
            final int _cursorIndexOfValue15 = _cursor.getColumnIndexOrThrow("value15");
            final int _cursorIndexOfValue16 = _cursor.getColumnIndexOrThrow("value16");
            final int _cursorIndexOfValue17 = _cursor.getColumnIndexOrThrow("value17");
            final int _cursorIndexOfValue18 = _cursor.getColumnIndexOrThrow("value18");
            final int _cursorIndexOfValue19 = _cursor.getColumnIndexOrThrow("value19");
            final int _cursorIndexOfValue20 = _cursor.getColumnIndexOrThrow("value20");
            final int _cursorIndexOfValue21 = _cursor.getColumnIndexOrThrow("value21");
            final int _cursorIndexOfValue22 = _cursor.getColumnIndexOrThrow("value22");
            final int _cursorIndexOfValue23 = _cursor.getColumnIndexOrThrow("value23");
            final int _cursorIndexOfValue24 = _cursor.getColumnIndexOrThrow("value24");
            final int _cursorIndexOfValue25 = _cursor.getColumnIndexOrThrow("value25");
            final int _cursorIndexOfValue26 = _cursor.getColumnIndexOrThrow("value26");
            final int _cursorIndexOfValue27 = _cursor.getColumnIndexOrThrow("value27");
            final int _cursorIndexOfValue28 = _cursor.getColumnIndexOrThrow("value28");
            final int _cursorIndexOfValue29 = _cursor.getColumnIndexOrThrow("value29");
            final int _cursorIndexOfValue30 = _cursor.getColumnIndexOrThrow("value30");
            final int _cursorIndexOfValue31 = _cursor.getColumnIndexOrThrow("value31");
            final int _cursorIndexOfValue32 = _cursor.getColumnIndexOrThrow("value32");
            final int _cursorIndexOfValue33 = _cursor.getColumnIndexOrThrow("value33");
            final int _cursorIndexOfValue34 = _cursor.getColumnIndexOrThrow("value34");
            final int _cursorIndexOfValue35 = _cursor.getColumnIndexOrThrow("value35");
            final int _cursorIndexOfValue36 = _cursor.getColumnIndexOrThrow("value36");
            final int _cursorIndexOfValue37 = _cursor.getColumnIndexOrThrow("value37");
            final int _cursorIndexOfValue38 = _cursor.getColumnIndexOrThrow("value38");
            final int _cursorIndexOfValue39 = _cursor.getColumnIndexOrThrow("value39");
            final int _cursorIndexOfValue40 = _cursor.getColumnIndexOrThrow("value40");
            final int _cursorIndexOfValue41 = _cursor.getColumnIndexOrThrow("value41");
            final int _cursorIndexOfValue42 = _cursor.getColumnIndexOrThrow("value42");
            final int _cursorIndexOfValue43 = _cursor.getColumnIndexOrThrow("value43");
            final int _cursorIndexOfValue44 = _cursor.getColumnIndexOrThrow("value44");
            final int _cursorIndexOfValue45 = _cursor.getColumnIndexOrThrow("value45");
            final int _cursorIndexOfValue46 = _cursor.getColumnIndexOrThrow("value46");
            final DbRawValue _result;
            // Reads only the first row, so a second row for the same id and year is ignored, not
            // reported.
            if(_cursor.moveToFirst()) {
                final int _tmpUID;
                _tmpUID = _cursor.getInt(_cursorIndexOfUID);
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final int _tmpYear;
                _tmpYear = _cursor.getInt(_cursorIndexOfYear);
                final String _tmpValue3;
                _tmpValue3 = _cursor.getString(_cursorIndexOfValue3);
                final String _tmpValue4;
                _tmpValue4 = _cursor.getString(_cursorIndexOfValue4);
                final String _tmpValue5;
                _tmpValue5 = _cursor.getString(_cursorIndexOfValue5);
                final String _tmpValue6;
                _tmpValue6 = _cursor.getString(_cursorIndexOfValue6);
                final String _tmpValue7;
                _tmpValue7 = _cursor.getString(_cursorIndexOfValue7);
                final String _tmpValue8;
                _tmpValue8 = _cursor.getString(_cursorIndexOfValue8);
                final String _tmpValue9;
                _tmpValue9 = _cursor.getString(_cursorIndexOfValue9);
                final String _tmpValue10;
                _tmpValue10 = _cursor.getString(_cursorIndexOfValue10);
                final String _tmpValue11;
                _tmpValue11 = _cursor.getString(_cursorIndexOfValue11);
                final String _tmpValue12;
                _tmpValue12 = _cursor.getString(_cursorIndexOfValue12);
                final String _tmpValue13;
                _tmpValue13 = _cursor.getString(_cursorIndexOfValue13);
                final String _tmpValue14;
                _tmpValue14 = _cursor.getString(_cursorIndexOfValue14);
                final String _tmpValue15;
                _tmpValue15 = _cursor.getString(_cursorIndexOfValue15);
                final String _tmpValue16;
                _tmpValue16 = _cursor.getString(_cursorIndexOfValue16);
                final String _tmpValue17;
                _tmpValue17 = _cursor.getString(_cursorIndexOfValue17);
                final String _tmpValue18;
                _tmpValue18 = _cursor.getString(_cursorIndexOfValue18);
                final String _tmpValue19;
                _tmpValue19 = _cursor.getString(_cursorIndexOfValue19);
                final String _tmpValue20;
                _tmpValue20 = _cursor.getString(_cursorIndexOfValue20);
                final String _tmpValue21;
                _tmpValue21 = _cursor.getString(_cursorIndexOfValue21);
                final String _tmpValue22;
                _tmpValue22 = _cursor.getString(_cursorIndexOfValue22);
                final String _tmpValue23;
                _tmpValue23 = _cursor.getString(_cursorIndexOfValue23);
                final String _tmpValue24;
                _tmpValue24 = _cursor.getString(_cursorIndexOfValue24);
                final String _tmpValue25;
                _tmpValue25 = _cursor.getString(_cursorIndexOfValue25);
                final String _tmpValue26;
                _tmpValue26 = _cursor.getString(_cursorIndexOfValue26);
                final String _tmpValue27;
                _tmpValue27 = _cursor.getString(_cursorIndexOfValue27);
                final String _tmpValue28;
                _tmpValue28 = _cursor.getString(_cursorIndexOfValue28);
                final String _tmpValue29;
                _tmpValue29 = _cursor.getString(_cursorIndexOfValue29);
                final String _tmpValue30;
                _tmpValue30 = _cursor.getString(_cursorIndexOfValue30);
                final String _tmpValue31;
                _tmpValue31 = _cursor.getString(_cursorIndexOfValue31);
                final String _tmpValue32;
                _tmpValue32 = _cursor.getString(_cursorIndexOfValue32);
                final String _tmpValue33;
                _tmpValue33 = _cursor.getString(_cursorIndexOfValue33);
                final String _tmpValue34;
                _tmpValue34 = _cursor.getString(_cursorIndexOfValue34);
                final String _tmpValue35;
                _tmpValue35 = _cursor.getString(_cursorIndexOfValue35);
                final String _tmpValue36;
                _tmpValue36 = _cursor.getString(_cursorIndexOfValue36);
                final String _tmpValue37;
                _tmpValue37 = _cursor.getString(_cursorIndexOfValue37);
                final String _tmpValue38;
                _tmpValue38 = _cursor.getString(_cursorIndexOfValue38);
                final String _tmpValue39;
                _tmpValue39 = _cursor.getString(_cursorIndexOfValue39);
                final String _tmpValue40;
                _tmpValue40 = _cursor.getString(_cursorIndexOfValue40);
                final String _tmpValue41;
                _tmpValue41 = _cursor.getString(_cursorIndexOfValue41);
                final String _tmpValue42;
                _tmpValue42 = _cursor.getString(_cursorIndexOfValue42);
                final String _tmpValue43;
                _tmpValue43 = _cursor.getString(_cursorIndexOfValue43);
                final String _tmpValue44;
                _tmpValue44 = _cursor.getString(_cursorIndexOfValue44);
                final String _tmpValue45;
                _tmpValue45 = _cursor.getString(_cursorIndexOfValue45);
                final String _tmpValue46;
                _tmpValue46 = _cursor.getString(_cursorIndexOfValue46);
                _result = new DbRawValue(_tmpUID,_tmpId,_tmpYear,_tmpValue3,_tmpValue4,_tmpValue5,_tmpValue6,_tmpValue7,_tmpValue8,_tmpValue9,_tmpValue10,_tmpValue11,_tmpValue12,_tmpValue13,_tmpValue14,_tmpValue15,_tmpValue16,_tmpValue17,_tmpValue18,_tmpValue19,_tmpValue20,_tmpValue21,_tmpValue22,_tmpValue23,_tmpValue24,_tmpValue25,_tmpValue26,_tmpValue27,_tmpValue28,_tmpValue29,_tmpValue30,_tmpValue31,_tmpValue32,_tmpValue33,_tmpValue34,_tmpValue35,_tmpValue36,_tmpValue37,_tmpValue38,_tmpValue39,_tmpValue40,_tmpValue41,_tmpValue42,_tmpValue43,_tmpValue44,_tmpValue45,_tmpValue46);
            } else {
                // Returned when the id has no row for that year. A caller cannot tell that case
                // apart from a null id, since both end here.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // All photo rows linked to one id, unordered. A null id binds NULL and yields an empty list.
    @Override
    public List<DbRawPhoto> findRawPhotos(final String id) {
        final String _sql = "select * from DbRawPhoto where id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfUID = _cursor.getColumnIndexOrThrow("UID");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfPhotoId = _cursor.getColumnIndexOrThrow("photoId");
            final List<DbRawPhoto> _result = new ArrayList<DbRawPhoto>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final DbRawPhoto _item;
                final int _tmpUID;
                _tmpUID = _cursor.getInt(_cursorIndexOfUID);
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpPhotoId;
                _tmpPhotoId = _cursor.getString(_cursorIndexOfPhotoId);
                // Rebuilt with UID, id and photoId in that order. The UID read here is what delete
                // later needs to remove this photo.
                _item = new DbRawPhoto(_tmpUID,_tmpId,_tmpPhotoId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Each distinct year in DbRawValue, over all ids, in no set order. An empty table gives an
    // empty list.
    @Override
    public List<Integer> findRawYears() {
        // DISTINCT folds repeated years into one entry: with rows for 2019, 2019 and 2020 the list
        // has two entries. NULL years also fold into a single NULL.
        final String _sql = "select distinct year from DbRawValue";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Integer _item;
                // Reads column 0 directly because the query returns one column. isNull is checked
                // first, since getInt would turn NULL into 0 and make it look like a real year.
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    // The int is boxed into an Integer; in the other branch the list holds null,
                    // so callers must allow null elements.
                    _item = _cursor.getInt(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Integer> findRawYears(final String id) {
        // Distinct years for one id. A null id matches nothing and gives an empty list.
        final String _sql = "select distinct year from DbRawValue where id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            // One entry per distinct year stored for this id, possibly with a null element if the
            // id has a row whose year is NULL.
            final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Integer _item;
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getInt(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // The largest year stored for id, or 0 when id has no rows.
    @Override
    public int findMaxRawYear(final String id) {
        // max over zero rows still returns one row whose value is NULL. moveToFirst therefore
        // succeeds even when id matches nothing.
        final String _sql = "select max(year) from DbRawValue where id=?";
        // One placeholder for the id. A null id is bound as NULL and, through the NULL max, comes
        // out as 0.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _result;
            if(_cursor.moveToFirst()) {
                // getInt on a NULL column returns 0 for SQLite cursors. An unknown or null id, or
                // a table with no rows, therefore yields 0, not an exception. Callers cannot tell
                // "no data" from a stored year of 0.
                _result = _cursor.getInt(0);
            } else {
                // Used only if the cursor has no row at all; the result is then the same 0
                // returned for a NULL max.
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // The largest year over the whole DbRawValue table. An empty table yields 0, because max gives
    // NULL and getInt turns that into 0.
    @Override
    public int findMaxRawYear() {
        final String _sql = "select max(year) from DbRawValue";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _result;
            if(_cursor.moveToFirst()) {
                // Column 0 holds the max. A stored year of 0 and an empty table both return 0
                // here, so 0 cannot be read as "no data" without another check.
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Lists distinct (countryResidencyEng, countryResidency) pairs from DbRaw whose English value
    // does not equal the id of any DbRaw row. Each pair becomes one EmbeddedContinent.
    @Override
    public List<EmbeddedContinent> findRawContinents() {
        // DISTINCT works on the pair, so one English value with two different local spellings
        // gives two entries. Rows whose countryResidencyEng is NULL are dropped. If any DbRaw row
        // has a NULL id, NOT IN is never true and the whole list comes back empty.
        final String _sql = "select distinct countryResidencyEng, countryResidency from DbRaw where countryResidencyEng not in (select id from DbRaw)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfCountryResidencyEng = _cursor.getColumnIndexOrThrow("countryResidencyEng");
            final int _cursorIndexOfCountryResidency = _cursor.getColumnIndexOrThrow("countryResidency");
            final List<EmbeddedContinent> _result = new ArrayList<EmbeddedContinent>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final EmbeddedContinent _item;
                final String _tmpNameEng;
                // The English column fills _tmpNameEng and the local column fills _tmpName;
                // columns are found by name, so their order in the SELECT does not matter.
                _tmpNameEng = _cursor.getString(_cursorIndexOfCountryResidencyEng);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfCountryResidency);
                // EmbeddedContinent takes the local name first and the English name second, the
                // reverse of the column order in the SQL. Swapping these arguments would swap the
                // two names without any error.
                _item = new EmbeddedContinent(_tmpName,_tmpNameEng);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Every list item of every type, in SQLite's order. The type of each row goes back through the
    // shared converter.
    @Override
    public List<DbListItem> findAllListItem() {
        final String _sql = "select * from DbListItem";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfUID = _cursor.getColumnIndexOrThrow("UID");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfNameEng = _cursor.getColumnIndexOrThrow("nameEng");
            final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parentId");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfLogo = _cursor.getColumnIndexOrThrow("logo");
            final List<DbListItem> _result = new ArrayList<DbListItem>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final DbListItem _item;
                final int _tmpUID;
                _tmpUID = _cursor.getInt(_cursorIndexOfUID);
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpNameEng;
                _tmpNameEng = _cursor.getString(_cursorIndexOfNameEng);
                final String _tmpParentId;
                _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
                final ListItemType _tmpType;
                final String _tmp;
                // The type is read as text and handed to the converter. A NULL type column reaches
                // stringToListItemType as null, so the value that ends up in the item depends on
                // how the converter treats null.
                _tmp = _cursor.getString(_cursorIndexOfType);
                // The same conversion is used by every list-item read in this class, so all of
                // them give the same ListItemType for the same stored text.
                _tmpType = __converters.stringToListItemType(_tmp);
                final String _tmpLogo;
                _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
                _item = new DbListItem(_tmpUID,_tmpId,_tmpName,_tmpNameEng,_tmpParentId,_tmpType,_tmpLogo);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // All year records in DbListItemYear. Rows with the same year are not merged, so a year can
    // appear several times.
    @Override
    public List<DbListItemYear> findListItemYears() {
        final String _sql = "select * from DbListItemYear";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfUID = _cursor.getColumnIndexOrThrow("UID");
            final int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("year");
            final List<DbListItemYear> _result = new ArrayList<DbListItemYear>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final DbListItemYear _item;
                final int _tmpUID;
                _tmpUID = _cursor.getInt(_cursorIndexOfUID);
                final int _tmpYear;
                // year is read with getInt, so a NULL year in the table is returned as 0.
                _tmpYear = _cursor.getInt(_cursorIndexOfYear);
                _item = new DbListItemYear(_tmpUID,_tmpYear);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Items whose type column holds exactly CONTINENT. The literal is compared with the text the
    // converter wrote when the item was stored; the comparison is case-sensitive, so any other
    // spelling matches nothing.
    @Override
    public List<DbListItem> findListItemContinents() {
        // The literal is fixed in the SQL, so no arguments are bound and acquire is called with 0.
        final String _sql = "select * from DbListItem where type='CONTINENT'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfUID = _cursor.getColumnIndexOrThrow("UID");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfNameEng = _cursor.getColumnIndexOrThrow("nameEng");
            final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parentId");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfLogo = _cursor.getColumnIndexOrThrow("logo");
            final List<DbListItem> _result = new ArrayList<DbListItem>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final DbListItem _item;
                final int _tmpUID;
                _tmpUID = _cursor.getInt(_cursorIndexOfUID);
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpNameEng;
                _tmpNameEng = _cursor.getString(_cursorIndexOfNameEng);
                final String _tmpParentId;
                _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
                final ListItemType _tmpType;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfType);
                _tmpType = __converters.stringToListItemType(_tmp);
                final String _tmpLogo;
                _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
                _item = new DbListItem(_tmpUID,_tmpId,_tmpName,_tmpNameEng,_tmpParentId,_tmpType,_tmpLogo);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // One continent by id, or null. An item with that id but another type, such as COUNTRY, also
    // gives null.
    @Override
    public DbListItem findListItemContinent(final String id) {
        // Both conditions must hold. A null id binds NULL, so the method then returns null.
        final String _sql = "select * from DbListItem where type='CONTINENT' and id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfUID = _cursor.getColumnIndexOrThrow("UID");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfNameEng = _cursor.getColumnIndexOrThrow("nameEng");
            final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parentId");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfLogo = _cursor.getColumnIndexOrThrow("logo");
            final DbListItem _result;
            // Only the first matching row is read, so a second continent sharing the id is
            // ignored.
            if(_cursor.moveToFirst()) {
                final int _tmpUID;
                _tmpUID = _cursor.getInt(_cursorIndexOfUID);
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpNameEng;
                _tmpNameEng = _cursor.getString(_cursorIndexOfNameEng);
                final String _tmpParentId;
                _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
                final ListItemType _tmpType;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfType);
                _tmpType = __converters.stringToListItemType(_tmp);
                final String _tmpLogo;
                _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
                _result = new DbListItem(_tmpUID,_tmpId,_tmpName,_tmpNameEng,_tmpParentId,_tmpType,_tmpLogo);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Items stored with type COUNTRY. findListItemTowns can then use a country's id as the
    // parentId of its towns.
    @Override
    public List<DbListItem> findListItemCountries() {
        // Same literal-match rule as the continent query: the stored text must be exactly COUNTRY.
        final String _sql = "select * from DbListItem where type='COUNTRY'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfUID = _cursor.getColumnIndexOrThrow("UID");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfNameEng = _cursor.getColumnIndexOrThrow("nameEng");
            final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parentId");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfLogo = _cursor.getColumnIndexOrThrow("logo");
            final List<DbListItem> _result = new ArrayList<DbListItem>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final DbListItem _item;
                final int _tmpUID;
                _tmpUID = _cursor.getInt(_cursorIndexOfUID);
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpNameEng;
                _tmpNameEng = _cursor.getString(_cursorIndexOfNameEng);
                final String _tmpParentId;
                _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
                final ListItemType _tmpType;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfType);
                _tmpType = __converters.stringToListItemType(_tmp);
                final String _tmpLogo;
                _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
                _item = new DbListItem(_tmpUID,_tmpId,_tmpName,_tmpNameEng,_tmpParentId,_tmpType,_tmpLogo);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Items whose id is in ids, of any type, in SQLite's order. A null list throws at size(); an
    // empty list gives "id in ()", which matches nothing.
    @Override
    public List<DbListItem> findListItems(final List<String> ids) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("select * from DbListItem where id in (");
        // The number of ids fixes both the number of placeholders and the argument count; with
        // three ids the SQL ends "id in (?,?,?)".
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Binds ids at 1, 2, 3 and so on in list order. A null entry is bound as NULL and matches
        // no item.
        for (String _item : ids) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfUID = _cursor.getColumnIndexOrThrow("UID");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfNameEng = _cursor.getColumnIndexOrThrow("nameEng");
            final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parentId");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfLogo = _cursor.getColumnIndexOrThrow("logo");
            final List<DbListItem> _result = new ArrayList<DbListItem>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final DbListItem _item_1;
                final int _tmpUID;
                _tmpUID = _cursor.getInt(_cursorIndexOfUID);
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpNameEng;
                _tmpNameEng = _cursor.getString(_cursorIndexOfNameEng);
                final String _tmpParentId;
                _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
                final ListItemType _tmpType;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfType);
                _tmpType = __converters.stringToListItemType(_tmp);
                final String _tmpLogo;
                _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
                _item_1 = new DbListItem(_tmpUID,_tmpId,_tmpName,_tmpNameEng,_tmpParentId,_tmpType,_tmpLogo);
                // Each matched item appears once, however many times its id is repeated in ids.
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // The first list item with this id, of any type, or null when none exists or the id is null.
    @Override
    public DbListItem findListItem(final String id) {
        final String _sql = "select * from DbListItem where id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfUID = _cursor.getColumnIndexOrThrow("UID");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfNameEng = _cursor.getColumnIndexOrThrow("nameEng");
            final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parentId");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfLogo = _cursor.getColumnIndexOrThrow("logo");
            final DbListItem _result;
            // Reads only the first row, so if ids are not unique the result depends on the row
            // order SQLite uses.
            if(_cursor.moveToFirst()) {
                final int _tmpUID;
                _tmpUID = _cursor.getInt(_cursorIndexOfUID);
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpNameEng;
                _tmpNameEng = _cursor.getString(_cursorIndexOfNameEng);
                final String _tmpParentId;
                _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
                final ListItemType _tmpType;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfType);
                _tmpType = __converters.stringToListItemType(_tmp);
                final String _tmpLogo;
                _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
                _result = new DbListItem(_tmpUID,_tmpId,_tmpName,_tmpNameEng,_tmpParentId,_tmpType,_tmpLogo);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Only the logo of the item with this id. It reads a single column, so no DbListItem is built.
    @Override
    public String findListItemLogo(final String id) {
        final String _sql = "select logo from DbListItem where id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final String _result;
            if(_cursor.moveToFirst()) {
                // getString returns null for a NULL logo, so the result is null both when the item
                // has no logo and when no item has this id.
                _result = _cursor.getString(0);
            } else {
                // No item with this id, or a null id. Callers cannot tell this case from an item
                // whose logo is NULL.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Every item stored with type TOWN, under any parent. findListItemTowns narrows this to one
    // parent.
    @Override
    public List<DbListItem> findListItemAllTowns() {
        final String _sql = "select * from DbListItem where type='TOWN'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfUID = _cursor.getColumnIndexOrThrow("UID");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfNameEng = _cursor.getColumnIndexOrThrow("nameEng");
            final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parentId");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfLogo = _cursor.getColumnIndexOrThrow("logo");
            final List<DbListItem> _result = new ArrayList<DbListItem>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final DbListItem _item;
                final int _tmpUID;
                _tmpUID = _cursor.getInt(_cursorIndexOfUID);
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpNameEng;
                _tmpNameEng = _cursor.getString(_cursorIndexOfNameEng);
                final String _tmpParentId;
                _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
                final ListItemType _tmpType;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfType);
                _tmpType = __converters.stringToListItemType(_tmp);
                final String _tmpLogo;
                _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
                _item = new DbListItem(_tmpUID,_tmpId,_tmpName,_tmpNameEng,_tmpParentId,_tmpType,_tmpLogo);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Towns whose parentId equals countryId. A town stored with NULL parentId is never returned,
    // even for a null countryId.
    @Override
    public List<DbListItem> findListItemTowns(final String countryId) {
        final String _sql = "select * from DbListItem where type='TOWN' and parentId=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null countryId is bound as NULL; parentId = NULL is never true, so the list is then
        // empty.
        if (countryId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, countryId);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfUID = _cursor.getColumnIndexOrThrow("UID");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfNameEng = _cursor.getColumnIndexOrThrow("nameEng");
            final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parentId");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfLogo = _cursor.getColumnIndexOrThrow("logo");
            final List<DbListItem> _result = new ArrayList<DbListItem>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final DbListItem _item;
                final int _tmpUID;
                _tmpUID = _cursor.getInt(_cursorIndexOfUID);
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpNameEng;
                _tmpNameEng = _cursor.getString(_cursorIndexOfNameEng);
                final String _tmpParentId;
                _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
                final ListItemType _tmpType;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfType);
                _tmpType = __converters.stringToListItemType(_tmp);
                final String _tmpLogo;
                _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
                _item = new DbListItem(_tmpUID,_tmpId,_tmpName,_tmpNameEng,_tmpParentId,_tmpType,_tmpLogo);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // The largest year in DbListItemYear, or 0 when the table is empty, since max over no rows is
    // NULL and getInt reads NULL as 0.
    @Override
    public int getMaxListYear() {
        final String _sql = "select max(year) from DbListItemYear";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _result;
            if(_cursor.moveToFirst()) {
                // The single aggregate row always exists, so this branch is the one taken. A
                // stored maximum of 0 and an empty table give the same result.
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
