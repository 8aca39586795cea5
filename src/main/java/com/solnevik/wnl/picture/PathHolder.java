/*
 * Public mutable holder for one path string, set by the constructor.
 */
package com.solnevik.wnl.picture;

public class PathHolder {
    public String path = null;

    public PathHolder(String path){
        this.path = path;
    }
}
