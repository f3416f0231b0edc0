/*
 * Exercises SignatureDBHandler against the SQLite database of the Robolectric application: adding
 * two signs, refusing a duplicate, listing them in insertion order with their flag and pattern,
 * then deleting by text and counting.
 */
package com.velmeria.addtimestampandtextonvideos.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velmeria.addtimestampandtextonvideos.model.SignatureModel;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignatureDBHandlerTest {

    @Test
    public void signaturesAreAddedListedOnceAndDeleted() {
        SignatureDBHandler db = new SignatureDBHandler(RuntimeEnvironment.getApplication());
        assertTrue(db.addNewSign("Holiday 2026", false, "true false"));
        assertTrue(db.addNewSign("Pattern sign", true, "true true"));
        // Adding the same text again returns false and adds no row, which the list size of two
        // below confirms.
        assertFalse("a sign is stored once", db.addNewSign("Holiday 2026", false, "true false"));

        List<SignatureModel> signs = db.getAllCustomSign();
        assertEquals(2, signs.size());
        // The list keeps insertion order. The second argument of addNewSign comes back as
        // isSelected and the third as the pattern.
        assertEquals("Holiday 2026", signs.get(0).getSignature());
        assertFalse("a plain sign is deletable", signs.get(0).isSelected());
        assertTrue("a pattern sign is not", signs.get(1).isSelected());
        assertEquals("true true", signs.get(1).getSignaturePattern());

        // deleteSign returns the number of rows removed: 1 the first time, 0 once the text is
        // gone, which leaves one sign in the count.
        assertEquals(1, db.deleteSign("Holiday 2026"));
        assertEquals(0, db.deleteSign("Holiday 2026"));
        assertEquals(1, db.getSignatureCount());
    }
}
