package kr.bridera.dywushucom;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {

    private static DBManager open() {
        return new DBManager(RuntimeEnvironment.getApplication(), "child.db", null, 1);
    }

    @Test
    public void listAnswersRowsAndShowsChanges() {
        DBManager db = open();
        VariableHandler.smschil_dblist.clear();
        db.insert("INSERT INTO DATA_LIST_1 (childName, phoneNumber, SmshisNum) VALUES ('민수', '01011112222', '3');");
        db.insert("INSERT INTO DATA_LIST_1 (childName, phoneNumber, SmshisNum) VALUES ('지은', '01033334444', '5');");
        db.createTable();   // 이미 있는 표는 그대로 둔다

        assertEquals("2", db.get_count());
        assertEquals(2, db.get_index());
        assertEquals("01011112222", db.select_Phone_Data(1));
        assertEquals("민수", db.select_Child_Data(1));
        assertEquals("01033334444", db.select_phone_Data(2));
        assertEquals("지은", db.select_child_Data(2));
        assertEquals("5", db.select_smshis_Data(2));
        assertEquals("1 : childName = 민수, phoneNumber = 01011112222, SmshisNum = 3\n"
                + "2 : childName = 지은, phoneNumber = 01033334444, SmshisNum = 5\n", db.print_List_Save_Data());
        assertEquals(Arrays.asList("민수", "지은"), VariableHandler.smschil_dblist);
        assertEquals(Arrays.asList("01011112222", "01033334444"), VariableHandler.phoneNumber_dblist);
        assertEquals(Arrays.asList("3", "5"), VariableHandler.smshisNum_dblist);

        db.update("UPDATE DATA_LIST_1 SET phoneNumber = '01055556666' WHERE _id = 2;");
        assertEquals("01055556666", db.select_Phone_Data(2));
        db.delete("DELETE FROM DATA_LIST_1 WHERE _id = 1;");
        assertEquals("1", db.get_count());
    }

    @Test
    public void missingRowAnswersEmpty() {
        DBManager db = open();
        assertEquals("", db.select_Phone_Data(9));
        assertEquals("", db.select_smshis_Data(9));
        assertEquals("0", db.get_count());
    }
}
