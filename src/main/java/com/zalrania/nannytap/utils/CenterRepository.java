/*
 * Lazily created holder whose only data are two static lists of Parent and ChildCarer. The lists
 * are reachable through static getters and setters whether or not getCenterRepository has been
 * called.
 */
package com.zalrania.nannytap.utils;

import com.zalrania.nannytap.models.ChildCarer;
import com.zalrania.nannytap.models.Parent;

import java.util.ArrayList;

public class CenterRepository {

    private static CenterRepository centerRepository;
    public static ArrayList<Parent> parentArrayList=new ArrayList<>();
    public static ArrayList<ChildCarer> childCarerArrayList=new ArrayList<>();

    /**
     * The instance has no fields, so two threads racing here and getting different instances
     * changes no data.
     */
    public static CenterRepository getCenterRepository() {
        if(centerRepository==null){
            centerRepository=new CenterRepository();
        }
        return centerRepository;
    }

    public static ArrayList<Parent> getParentArrayList() {
        return parentArrayList;
    }

    /**
     * Replaces the list reference, so lists fetched earlier through the getter keep their old
     * contents.
     */
    public static void setParentArrayList(ArrayList<Parent> parentArrayList) {
        CenterRepository.parentArrayList = parentArrayList;
    }

    public static ArrayList<ChildCarer> getChildCarerArrayList() {
        return childCarerArrayList;
    }

    public static void setChildCarerArrayList(ArrayList<ChildCarer> childCarerArrayList) {
        CenterRepository.childCarerArrayList = childCarerArrayList;
    }
}
