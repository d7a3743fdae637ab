package com.example.haoyunhl.model;

/**
 * 船舶跑腿人员（Ship/get_ship_runner_list 的 list[i].user），字段同 UserModel
 */
public class ShowRunnerModel extends UserModel {
}
