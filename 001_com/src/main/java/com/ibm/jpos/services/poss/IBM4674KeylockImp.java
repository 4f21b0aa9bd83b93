/*
 * Translates raw key positions reported by the keylock into keylock constants through a table of
 * constant names reached via getKeylockMapping. initDefaultKeylockMapping fills that table with
 * three entries, and convertToKeylockConst looks positions up in it, passing through any position
 * the table lacks.
 */
package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;

import jpos.JposException;

/**
 * Keylock Service Implementation for IBM 4674 devices.
 */
public final class IBM4674KeylockImp extends POSSKeylockServiceImp {

    protected IBM4674KeylockImp(DeviceServiceAbstraction sa)
    throws JposException {
        super(sa);
    }

    /**
     * A hit, such as 3, yields the name "jpos.KeylockConst.LOCK_KP_LOCK", which
     * convertKeylockMappNameToKeyPos turns into the result; a miss, such as 7, returns 7
     * unchanged.
     */
    protected final int convertToKeylockConst(int PosKeyPos) {
        int keypos = 2;
        if (this.getKeylockMapping().containsKey(new Integer(PosKeyPos)))
            keypos = convertKeylockMappNameToKeyPos(
                    (String) this.getKeylockMapping().get(new Integer(PosKeyPos))
            );
        else
            keypos = PosKeyPos;
        return keypos;
    }

    /**
     * Clearing first drops any earlier entries, so only these three defaults remain.
     */
    protected final void initDefaultKeylockMapping() {
        getKeylockMapping().clear();

        /*
         * keypositions
         */
        getKeylockMapping().put(
                new Integer(1),
                "jpos.KeylockConst.LOCK_KP_SUPR"
        );
        getKeylockMapping().put(
                new Integer(2),
                "jpos.KeylockConst.LOCK_KP_NORM"
        );
        getKeylockMapping().put(
                new Integer(3),
                "jpos.KeylockConst.LOCK_KP_LOCK"
        );
    }
}
