package com.zalvomex.huipin;

import org.junit.Test;
import static org.junit.Assert.*;

public class ProbeTest extends JobTest {
    @Test public void logsIn() {
        login("13800000000", "123456");
        assertFalse(token().isEmpty());
    }
}
