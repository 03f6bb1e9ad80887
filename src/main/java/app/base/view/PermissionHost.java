package app.base.view;

import java.util.List;

/**
 * 对于 Activity 及 Fragment 的权限行为进行管理
 */
public interface PermissionHost {

    /**
     * 检查权限
     *
     * @param permissions 权限
     * @return 是否全部允许
     */
    boolean hasPermissions(String... permissions);

    /**
     * 如果当前{@link #hasPermissions(String...)} 返回false，则调用此方法弹出相应权限的请求框
     *
     * @param requestCode 请求码
     * @param permissions 权限
     * @return 表示是否下一步流程可以进行
     */
    boolean requestIfNeeded(int requestCode, String... permissions);




    /**
     * 获得需要申请且被拒绝的权限
     */
    List<String> collectDenied(String[] permissions, int[] grantResults);



    /**
     * 如果未被允许，返回第一个未被允许的权限
     *
     * @param permissions 请求的权限
     * @return 第一个未被允许的权限
     */
    String findFirstDenied(String[] permissions, int[] grantResults);

    /**
     * 判断全部权限都被允许
     *
     * @param grantResults 授权结果
     * @return 表示是否全部通过
     */
    boolean allGranted(int[] grantResults);

    /**
     * 封装权限请求
     *
     * @param permissions 请求权限
     * @param requestCode 请求码
     */
    void requestPermissions(String[] permissions, int requestCode);

    /**
     * 封装是否显示拒绝提示框（有则显示，有文案可以解释权限原因；否则表示已勾选不再提示按钮）
     * @param permission 权限
     * @return 是否显示拒绝提示框
     */
    boolean shouldShowRequestPermissionRationale(String permission);

    /**
     * 封装判断是否已经有权限
     * @param permission 权限
     * @return 是否有权限
     */
    boolean isGranted(String permission);

}
