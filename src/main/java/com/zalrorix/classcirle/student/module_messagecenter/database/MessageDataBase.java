package com.zalrorix.classcirle.student.module_messagecenter.database;

import com.zalrorix.classcirle.student.module_messagecenter.MessageEntity;

import java.util.ArrayList;

/**
 * @note 此接口用于定义消息数据表的一些常用操作
 */

public interface MessageDataBase extends SQLDataBase {
    /**
     * 创建数据库
     */
    void creatDtaBase();

    /**
     * 关闭数据库
     */
    void closeDataBase();

    /**
     * 删除该表所有数据
     */
    void CleanLocalMessageAllData();

    /**
     * 根据ID删除该数据
     */
    void deleteMessageByRowId(String rowId);

    /**
     * 根据教师ID获取该教师发来的消息
     *
     * @return 消息数据组成的列表
     */
    ArrayList<MessageEntity> fetchMessageAllData(String id);


    /**
     * 向数据库中添加一条新的消息数据
     */
    void insertMessageData(String _id, String _id_teacher, String name, String newtime, String systemcount, String workcount, String questioncount, String lasttime, String content);

    /**
     * 更新数据库中一条数据
     */
    void updateMessageDataByTvId(String _id, String _id_teacher, String name, String newtime,
                                 String systemcount, String workcount, String questioncount, String lasttime, String content);

}
