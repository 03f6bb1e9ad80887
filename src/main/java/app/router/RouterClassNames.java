package app.router;

public final class RouterClassNames {
    /**
     * For example, "home" gives "home$Classes", which is the binary-name form of a nested class.
     */
    public static String toClassesName(String groupName){
        return groupName +"$" + "Classes";
    }
    // Fully qualified name of the generated router class for a group
    public static String routerClassName(String groupname){
        return "com.dorsarel.router." + toClassesName(groupname);
    }
}
