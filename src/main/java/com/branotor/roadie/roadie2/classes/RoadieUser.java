/*
 * Links one User to one Roadie; after the no-argument constructor both references stay null until
 * the setters are called.
 */
package com.branotor.roadie.roadie2.classes;

public class RoadieUser {

    private User user;
    private Roadie roadie;

    public RoadieUser() {

    }

    public RoadieUser(User user, Roadie roadie) {
        this.user = user;
        this.roadie = roadie;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Roadie getRoadie() {
        return roadie;
    }

    public void setRoadie(Roadie roadie) {
        this.roadie = roadie;
    }
}
