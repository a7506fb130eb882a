/*
 * Tests DatabaseType in three areas: resolving types by name, classifying them by database family,
 * and keeping identity through serialization. It also pins the values that each type's
 * IDatabaseParameters gives for SQL type strings, sizes, name limits, name cleanup and type
 * compatibility. The second argument of getStringForDataType acts as a length, and -1 selects a
 * default length, as the VARCHAR and VARBINARY cases show.
 */
package com.ibm.xmeta.sdk.common;

import static com.melreza.xmeta.exception.ExceptionMessagesTest.roundTrip;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.xmeta.sdk.common.util.IDatabaseParameters;
import com.ibm.xmeta.sdk.common.util.impl.Db297zOSNlsDatabaseParameters;
import com.melreza.xmeta.exception.usage.InvalidParameterException;

import java.sql.Types;

import org.junit.jupiter.api.Test;

class DatabaseTypeTest {

    @Test
    void resolvesTypesByNameAndClassifiesThem() throws Exception {
        // The mixed-case spelling "db2_97_zOS" resolves, while the lowercase "db2_8_zos" at the
        // later test is expected to fail.
        DatabaseType zos = DatabaseType.getDatabaseType("db2_97_zOS");
        assertSame(DatabaseType.DB2_97_ZOS, zos);
        // A z/OS type must report both isDB2 and isDB2onZ, and none of the other families.
        assertTrue(zos.isDB2() && zos.isDB2onZ());
        assertFalse(zos.isOracle() || zos.isSQLServer() || zos.isCloudscape());

        DatabaseType db2 = DatabaseType.getDatabaseType("db2_9_nls");
        assertTrue(db2.isDB2());
        assertFalse(db2.isDB2onZ());
        assertTrue(DatabaseType.getDatabaseType("oracle9i").isOracle());
        assertTrue(DatabaseType.getDatabaseType("sqlserver2008_nls").isSQLServer());
        assertTrue(DatabaseType.getDatabaseType("cloudscape10").isCloudscape());
        // Each entry of TYPES must map back to itself through toString and getDatabaseType, so
        // toString has to produce the name that getDatabaseType accepts.
        for (DatabaseType type : DatabaseType.TYPES) {
            assertSame(type, DatabaseType.getDatabaseType(type.toString()));
        }
        // The value that comes back from roundTrip must be the very same constant, not just an
        // equal copy, and it must keep its z/OS flag.
        DatabaseType copy = roundTrip(DatabaseType.DB2_97_ZOS_NLS);
        assertSame(DatabaseType.DB2_97_ZOS_NLS, copy);
        assertTrue(copy.isDB2onZ());
    }

    @Test
    void unknownOrWronglyCasedNamesAreRejectedByName() {
        InvalidParameterException wrongCase = assertThrows(InvalidParameterException.class,
                () -> DatabaseType.getDatabaseType("db2_8_zos"));
        // The full message text is pinned, including the quotes around the rejected name.
        assertEquals("Could not resolve dbType for \"db2_8_zos\".", wrongCase.getMessage());
        InvalidParameterException unknown = assertThrows(InvalidParameterException.class,
                () -> DatabaseType.getDatabaseType(null));
        // A null name must produce InvalidParameterException whose message shows "null" in quotes.
        assertTrue(unknown.getMessage().contains("\"null\""));
    }

    @Test
    void db2ParametersMapTypesSizesAndNames() {
        IDatabaseParameters db2 = DatabaseType.DB2_8.getDatabaseParameters();
        assertEquals("SMALLINT", db2.getStringForDataType(Types.BIT, 0));
        assertEquals("CLOB(1G)", db2.getXMetaTextFieldType());
        assertEquals("VARCHAR(64)", db2.getRIDFieldType());
        assertEquals(69, db2.getRIDFieldByteSize());
        assertEquals("INTEGER", db2.getStringForDataType(Types.INTEGER, 0));
        assertEquals(0, db2.getByteSizeForDataType(Types.DATE, 0));
        assertEquals(128, db2.getMaximumTableNameLength());
        assertEquals(18, db2.getMaximumKeyNameLength());
        // Leading underscores are stripped, so "__abc" becomes "abc". The Oracle case below shows
        // that an inner underscore is kept: "_x_y" becomes "x_y".
        assertEquals("abc", db2.validateTableName("__abc"));
        // Compatibility is directional: "Small Int" to "integer" passes, but "integer" to
        // "smallint" fails, so the argument order matters.
        assertTrue(db2.isCompatibleDataType("Small Int", "integer"));
        assertFalse(db2.isCompatibleDataType("integer", "smallint"));
        // DB2 here needs no indexes for constraints, while the z/OS parameters below do.
        assertFalse(db2.constraintsNeedIndexes());

        IDatabaseParameters nls = DatabaseType.DB2_9_NLS.getDatabaseParameters();
        assertEquals("VARGRAPHIC(255)", nls.getStringForDataType(Types.VARCHAR, -1));
        assertEquals("DBCLOB(512M)", nls.getXMetaTextFieldType());
        assertEquals("VARCHAR(64)", nls.getRIDFieldType());
        // The RID column type is the same VARCHAR(64) as plain DB2, but the byte size differs, so
        // the byte size cannot be read from the type string.
        assertEquals(133, nls.getRIDFieldByteSize());
        assertEquals(-204, nls.getDropMissingTableSQLCode());

        IDatabaseParameters zos = DatabaseType.DB2_8_ZOS.getDatabaseParameters();
        assertEquals("DEC(19,0)", zos.getStringForDataType(Types.BIGINT, 0));
        assertEquals(-1, zos.getMaximumSmallUniqueConstraintSize());
        assertTrue(zos.constraintsNeedIndexes());
        // On z/OS, integer to float counts as compatible, but integer to bigint does not.
        assertTrue(zos.isCompatibleDataType("integer", "float"));
        assertFalse(zos.isCompatibleDataType("integer", "bigint"));

        IDatabaseParameters zos9Nls = DatabaseType.DB2_97_ZOS_NLS.getDatabaseParameters();
        assertEquals("DEC(19,0)", zos9Nls.getStringForDataType(Types.BIGINT, 0));
        assertEquals("VARGRAPHIC(10)", zos9Nls.getStringForDataType(Types.VARCHAR, 10));
        assertEquals(25, zos9Nls.getByteSizeForDataType(Types.VARCHAR, 10));
        assertTrue(zos9Nls.isCompatibleDataType("bigint", "smallint"));
        assertTrue(zos9Nls.isCompatibleDataType("char", "rowid"));

        // An instance built directly with new must give the same VARCHAR type string and byte size
        // as the enum's NLS z/OS parameters above.
        IDatabaseParameters zos97Nls = new Db297zOSNlsDatabaseParameters();
        assertEquals("VARGRAPHIC(10)", zos97Nls.getStringForDataType(Types.VARCHAR, 10));
        assertEquals(25, zos97Nls.getByteSizeForDataType(Types.VARCHAR, 10));
    }

    @Test
    void oracleParametersMapTypesAndCapNlsVarchars() {
        IDatabaseParameters oracle = DatabaseType.ORACLE9I.getDatabaseParameters();
        // Oracle maps both CHAR and DOUBLE to NUMBER types rather than to character or floating
        // types.
        assertEquals("NUMBER(5)", oracle.getStringForDataType(Types.CHAR, 0));
        assertEquals("NUMBER", oracle.getStringForDataType(Types.DOUBLE, 0));
        assertEquals("VARCHAR(40)", oracle.getStringForDataType(Types.VARCHAR, 40));
        assertEquals("CLOB", oracle.getXMetaTextFieldType());
        assertEquals(30, oracle.getMaximumIndexNameLength());
        assertEquals("x_y", oracle.validateColumnName("_x_y"));
        assertEquals(942, oracle.getDropMissingTableSQLCode());
        // The Oracle comparison ignores case: "NUMBER" matches "number".
        assertTrue(oracle.isCompatibleDataType("NUMBER", "number"));

        IDatabaseParameters nls = DatabaseType.ORACLE11G_NLS.getDatabaseParameters();
        // The NLS Oracle type caps the length, so 3000 gives NVARCHAR2(2000), and -1 falls back to
        // 255.
        assertEquals("NVARCHAR2(2000)", nls.getStringForDataType(Types.VARCHAR, 3000));
        assertEquals("NVARCHAR2(255)", nls.getStringForDataType(Types.VARCHAR, -1));
        assertEquals("NCLOB", nls.getXMetaTextFieldType());
        assertEquals("VARCHAR(64)", nls.getRIDFieldType());
    }

    @Test
    void sqlServerAndCloudscapeParameters() {
        IDatabaseParameters sql = DatabaseType.SQLSERVER_2008.getDatabaseParameters();
        assertEquals("SMALLINT", sql.getStringForDataType(Types.TINYINT, 0));
        assertEquals("IMAGE", sql.getStringForDataType(Types.LONGVARBINARY, 0));
        assertEquals("TEXT", sql.getXMetaTextFieldType());
        // SQL Server uses an NVARCHAR RID column, where the DB2 and Oracle NLS cases use
        // VARCHAR(64).
        assertEquals("NVARCHAR(64)", sql.getRIDFieldType());
        assertEquals(128, sql.getMaximumColumnNameLength());
        assertTrue(sql.isCompatibleDataType("binary", "image"));
        assertFalse(sql.isCompatibleDataType("datetime", "int"));

        IDatabaseParameters sqlNls = DatabaseType.SQLSERVER_NLS.getDatabaseParameters();
        assertEquals("NVARCHAR(255)", sqlNls.getStringForDataType(Types.VARCHAR, -1));
        assertEquals("NTEXT", sqlNls.getXMetaTextFieldType());

        IDatabaseParameters cloudscape = DatabaseType.CLOUDSCAPE_NLS.getDatabaseParameters();
        // For Cloudscape, -1 gives length 254 rather than the 255 that the other NLS types use.
        assertEquals("VARCHAR(254) FOR BIT DATA", cloudscape.getStringForDataType(Types.VARBINARY, -1));
        assertEquals("DOUBLE PRECISION", cloudscape.getStringForDataType(Types.FLOAT, 0));
        assertEquals("SMALLINT", cloudscape.getIsSetFieldType());
        assertEquals(128, cloudscape.getMaximumViewNameLength());
        assertFalse(cloudscape.isCompatibleDataType("integer", "integer"));
        // assertArrayEquals checks these states in this exact order.
        assertArrayEquals(new String[] { "X0X05", "42Y55", "42X04" }, cloudscape.getDropMissingTableSqlState());
    }
}
