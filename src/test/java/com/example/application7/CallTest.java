package com.example.application7;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

public class CallTest {
    @Before
    public void setUp() throws Exception {
        MemoryImage.write("module m 1000", "ptr 1010 2000", "ptr 2020 3000", "ptr 3030 4000");
    }

    @Test
    public void chainReadsEveryOffsetButTheLast() {
        assertEquals(0x3030, Call.getPointerAddress("m", new long[]{0x10, 0x20, 0x30}, 4, 16));
    }

    @Test
    public void zeroPointerOrUnknownModuleGivesZero() {
        assertEquals(0, Call.getPointerAddress("m", new long[]{0x10, 0x28, 0x30}, 4, 16));
        assertEquals(0, Call.getPointerAddress("other", new long[]{0x10, 0x20, 0x30}, 4, 16));
    }
}
