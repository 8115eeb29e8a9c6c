/*
 * Tests SelectPostPresenter with a view object the test supplies, fetching from the GET_ROLES
 * address built from the login screen. The anonymous view records each callback into seen, so the
 * final list checks both the order of showLoading, hideLoading and set_post_data and the role
 * names in the order received.
 */
package com.velmerex.sfnemm.presenter;

import com.velmerex.sfnemm.AppRun;
import com.velmerex.sfnemm.interfaces.ISelectPostView;
import com.velmerex.sfnemm.model.RoleEntity;
import com.velmerex.sfnemm.ui.boot.BootLoginActivity;
import com.velmerex.sfnemm.until.UrlUtil;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The role list of getrole, handed to the view that the caller gives (no screen of the app hosts one). */
public class SelectPostPresenterTest extends AppRun {

    @Test
    public void rolesReachTheView() {
        BootLoginActivity login = toLogin();
        List<String> seen = new ArrayList<>();
        new SelectPostPresenter(new ISelectPostView() {
            public void showLoading() {
                seen.add("loading");
            }

            public void hideLoading() {
                seen.add("done");
            }

            public void set_post_data(ArrayList<RoleEntity> roles) {
                for (RoleEntity r : roles) seen.add(r.getfRoleName());
            }
        }).getPostsData(login, UrlUtil.getHttpurl(login, UrlUtil.GET_ROLES));
        // More than one entry means hideLoading has run after showLoading; the assertion then also
        // requires all four roles.
        waitFor("the roles", () -> seen.size() > 1);
        assertEquals(Arrays.asList("loading", "done", "采购部经理", "总经理", "财务主管", "业务员"), seen);
    }
}
