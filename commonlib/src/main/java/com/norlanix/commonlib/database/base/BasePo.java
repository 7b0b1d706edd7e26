package com.norlanix.commonlib.database.base;

import java.io.Serializable;

/**
 * Po 对象基接口，用于标识Po对象实现了Serializable接口
 *
 */

public interface BasePo extends Serializable, PoCommonOpIntf {

}
