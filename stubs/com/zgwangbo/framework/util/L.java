// Stand-in for the zgwangbo framework's logger.
package com.zgwangbo.framework.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class L {

    public static final Logger log = LoggerFactory.getLogger(L.class);
}
