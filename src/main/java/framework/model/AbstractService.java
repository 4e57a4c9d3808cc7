package framework.model;

/**
 * 服务类 model 的基类，执行流程同 AbstractModel。
 */
public abstract class AbstractService extends AbstractModel {
}
