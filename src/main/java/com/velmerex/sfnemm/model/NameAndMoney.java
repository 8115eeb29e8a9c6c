/*
 * Holds a label and a number kept as text, plus an optional unit. The two-argument constructor
 * sets only label and number, leaving rightUnit null until setRightUnit runs; the no-argument
 * constructor leaves all three fields null.
 */
package com.velmerex.sfnemm.model;

import java.io.Serializable;

//产品分析TOU个人页面TOU2,4 Entity
public class NameAndMoney implements Serializable {

    private String leftName;
    private String rightNum;
    private String rightUnit;

    public NameAndMoney(String leftName, String rightNum) {
        this.leftName = leftName;
        this.rightNum = rightNum;

    }

    public NameAndMoney() {
    }

    public String getLeftName() {
        return leftName;
    }

    public void setLeftName(String leftName) {
        this.leftName = leftName;
    }

    public String getRightNum() {
        return rightNum;
    }

    public void setRightNum(String rightNum) {
        this.rightNum = rightNum;
    }

    public String getRightUnit() {
        return rightUnit;
    }

    public void setRightUnit(String rightUnit) {
        this.rightUnit = rightUnit;
    }
}
