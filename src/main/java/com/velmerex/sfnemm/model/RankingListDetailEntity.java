/*
 * Plain holder for one ranking row, set and read through getters and setters without any checks.
 */
package com.velmerex.sfnemm.model;

/**
 * One row of a ranking detail: rank, department or person, formatted amount.
 */
public class RankingListDetailEntity {
    /**
     * The rank is a number that callers can sort by, while money stays as already-formatted text.
     */
    private int ranking;
    private String department;
    private String money;

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
