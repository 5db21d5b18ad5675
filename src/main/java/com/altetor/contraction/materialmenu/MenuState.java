/*
 * The two states that the menu button's icon switches between.
 */
package com.altetor.contraction.materialmenu;

/**
 * 菜单按钮的图标：三条横线（菜单收起）或叉（菜单展开）
 */
public enum MenuState {
    BURGER, X
}
