/*
 * Declares a single-method view contract that receives a boolean sound setting through
 * saveHintset.
 */
package com.velmerex.sfnemm.interfaces;

public interface IHintSetView {

    void saveHintset(boolean isSound);


}
