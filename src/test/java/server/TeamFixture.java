/*
 * Builds a test family through SocialRoutes on the given backend, joins each listed member, sets
 * the owner's family money, and returns the new family's id.
 */
package server;

/** Test fixture: a family with members and family currency (the app has no screen that founds one). */
public final class TeamFixture {
    public static String family(Backend b, long owner, double money, long... members) {
        String id = SocialRoutes.createFamily(b, owner, "豆豆家族", true, true);
        for (long m : members) SocialRoutes.joinFamily(b, id, m);
        SocialRoutes.of(b).family(id).money.put(owner, money);
        return id;
    }

    private TeamFixture() {
    }
}
